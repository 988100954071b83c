/*
 * Robolectric tests for screens outside sign-in: the search screen's keyword history, the
 * cascading city chooser dialog, the update check with its download, and the handler for uncaught
 * exceptions. Each test drives real views or services against the backend returned by
 * TestBackend.start, then runs the main looper so that posted work finishes before it asserts. The
 * helper history turns the search list's adapter into plain strings, and openCityChooser opens a
 * dialog whose confirm callback fills a three-slot array the test then reads. The crash test
 * installs a SecurityManager that turns System.exit into an exception, and restores the previous
 * manager in finally.
 */
package com.zenroro.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.zenroro.app.activity.SearchActivity;
import com.zenroro.app.database.CitySqLiteHelper;
import com.zenroro.app.database.LocalSqLiteHelper;
import com.zenroro.app.domain.SearchData;
import com.zenroro.app.utils.FileUtils;
import com.zenroro.app.utils.UpdateService;
import com.zenroro.app.widget.CityChooserDialog;
import com.zenroro.backend.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.security.Permission;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OtherScreensTest {
    /**
     * The Robolectric application, used as the context for the dialog, the database helpers and
     * the update service.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Casts each adapter row to SearchData and keeps its content in adapter order, so assertions
     * check both which rows the filter left and their order.
     */
    private static List<String> history(ListView list) {
        List<String> items = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            items.add(((SearchData) list.getAdapter().getItem(i)).getContent());
        }
        return items;
    }

    @Test
    public void searchKeepsANewestFirstHistoryThatTypingFilters() {
        TestBackend.start();
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        EditText box = (EditText) search.findViewById(R.id.auto_edit);
        ListView list = (ListView) search.findViewById(R.id.search_history_listview);
        // Three searches, with the first keyword repeated: the repeat must not add a second row,
        // and the expected history puts it first.
        for (String keyword : new String[] { "阿司匹林", "阿莫西林", "阿司匹林" }) {
            box.setText(keyword);
            search.findViewById(R.id.search_button).performClick();
        }
        // An empty box shows the whole history; typing then keeps only the entries that contain
        // the typed text, which here is one.
        box.setText("");
        assertEquals(List.of("阿司匹林", "阿莫西林"), history(list));
        box.setText("莫");
        assertEquals(List.of("阿莫西林"), history(list));

        // Picking a row puts its keyword into the box, and the empty-box check that follows shows
        // that the picked keyword has moved to the front of the history.
        shadowOf(list).performItemClick(0);
        assertEquals("阿莫西林", box.getText().toString());
        box.setText("");
        assertEquals(List.of("阿莫西林", "阿司匹林"), history(list));
    }

    /** Opens the city chooser as a caller does; confirm writes the choice into chosen. */
    private CityChooserDialog openCityChooser(String[] chosen) {
        // Builds the dialog over the city database helper, which supplies the province, city and
        // area rows.
        CityChooserDialog dialog = new CityChooserDialog(context, new CitySqLiteHelper(context));
        // Writes province, city and area into slots 0, 1 and 2, so after confirm the array holds
        // exactly what the dialog reported.
        dialog.setChooserCallback((province, city, area) -> {
            chosen[0] = province;
            chosen[1] = city;
            chosen[2] = area;
        });
        dialog.show();
        return dialog;
    }

    @Test
    public void cityChooserCascadesFromProvinceToArea() {
        String[] chosen = new String[3];
        CityChooserDialog dialog = openCityChooser(chosen);
        // Choosing a province posts the refresh of the lower spinners; idling the looper lets it
        // run before the counts are read.
        dialog.setCurProvince("广东省");
        shadowOf(Looper.getMainLooper()).idle();
        List<Spinner> spinners = new ArrayList<>();
        // Collects the dialog's spinners in view-tree order; the assertions below use index 1 as
        // the city spinner and index 2 as the area spinner.
        for (android.view.View v : HomeListsTest.all(dialog.getWindow().getDecorView(), android.view.View.NO_ID, new ArrayList<>())) {
            if (v instanceof Spinner) {
                spinners.add((Spinner) v);
            }
        }
        assertEquals(2, spinners.get(1).getCount());
        // Selecting the second city reloads the area spinner, so confirm reports that city
        // together with the first of its two areas.
        spinners.get(1).setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, spinners.get(2).getCount());
        HomeTest.findButton(dialog.getWindow().getDecorView(), "确定").performClick();
        assertEquals(List.of("广东省", "深圳市", "罗湖区"), List.of(chosen));
        // Confirm also dismisses the dialog.
        assertFalse(dialog.isShowing());

        // A province without cities, picked after one with cities, leaves no area behind.
        ContentValues taiwan = new ContentValues();
        // Inserts a province row directly into the local t_province table; no city row refers to
        // its province id.
        taiwan.put("t_id", 99);
        taiwan.put("t_province_id", "710000");
        taiwan.put("t_province_name", "台湾省");
        new LocalSqLiteHelper(context, Constants.SqLiteConstant.DB_NAME, null, Constants.SqLiteConstant.VERSION).getWritableDatabase()
                .insert("t_province", null, taiwan);
        CityChooserDialog again = openCityChooser(chosen);
        // Choosing a province with cities first fills the city and area spinners; switching to the
        // new province must clear both, so confirm reports empty strings rather than the stale
        // city and area.
        again.setCurProvince("广东省");
        shadowOf(Looper.getMainLooper()).idle();
        again.setCurProvince("台湾省");
        shadowOf(Looper.getMainLooper()).idle();
        HomeTest.findButton(again.getWindow().getDecorView(), "确定").performClick();
        assertEquals(List.of("台湾省", "", ""), List.of(chosen));
    }

    @Test
    public void updateCheckComparesVersionsAndDownloads() throws Exception {
        // With the seed data the service reports version 1.0 and finds no update.
        Backend backend = TestBackend.start();
        UpdateService service = new UpdateService(context);
        assertEquals("1.0", service.getUpDateInfo().getApp_version());
        assertFalse(service.isNeedUpdate());

        // Editing the backend's app row changes what the next getUpDateInfo call fetches, so the
        // version check now reports an update.
        backend.table("app").get(0).put("apphand_version", "1.1");
        assertEquals("1.1", service.getUpDateInfo().getApp_version());
        assertTrue(service.isNeedUpdate());

        // done counts the messages the handler receives; waitFor runs the main looper until the
        // download's single message has arrived.
        int[] done = { 0 };
        Handler handler = new Handler(Looper.getMainLooper(), msg -> {
            done[0]++;
            return true;
        });
        // The progress dialog gets a freshly set-up activity as its context.
        ProgressDialog progress = new ProgressDialog(Robolectric.buildActivity(SearchActivity.class).setup().get());
        service.downLoadFile(service.getUpDateInfo().getApp_url(), progress, handler);
        TestBackend.waitFor(() -> done[0] == 1);
        // The download writes update.apk under the cache path, and afterwards isNeedUpdate reports
        // false.
        assertTrue(new File(Constants.Path.CACHE_PATH, "update.apk").length() > 0);
        assertFalse(service.isNeedUpdate());
    }

    @Test
    public void aCrashIsLoggedBeforeTheAppExits() {
        // Removes any earlier log, so the final existence check shows that this crash wrote it.
        new File(Constants.Path.ERR_LOG_PATH).delete();
        SecurityManager previous = System.getSecurityManager();
        // Allows every permission but blocks exit by throwing an exception that carries the
        // status, so the handler's exit call returns to the test as a SecurityException instead of
        // stopping the JVM.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            // The handler is initialised with the context before it handles the exception.
            AppExceptionHandler.getInstance().init(context);
            AppExceptionHandler.getInstance().uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
        } catch (SecurityException e) {
            // The handler must exit with status 1.
            assertEquals("exit 1", e.getMessage());
        } finally {
            // Restores the previous manager so that later tests and the runner can exit normally.
            System.setSecurityManager(previous);
        }
        assertTrue(FileUtils.isFileExist(Constants.Path.ERR_LOG_PATH));
    }
}
