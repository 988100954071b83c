/*
 * Drives the list screens of HomeActivity against a running TestBackend while signed in as the
 * first doctor. It covers sorting, filtering, letter-bar lookup, reloading, and the intents that a
 * tap on an item starts. Lists fill asynchronously, so list() and TestBackend.waitFor poll until
 * an adapter is present before any assertion. Some layouts appear more than once in the view tree,
 * so views are found by id and index with all() rather than with findViewById. The final test
 * removes the active network and checks that search boxes, letter bars and a confirm button on
 * many screens can be used without a crash.
 */
package com.zenroro.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.hyphenate.chat.EMClient;
import com.zenroro.app.activity.ChangePatientActivity;
import com.zenroro.app.activity.ChangePatientOtherWorkSpaceMemberActivity;
import com.zenroro.app.activity.ChangePatientWorkSpaceActivity;
import com.zenroro.app.activity.ChatActivity;
import com.zenroro.app.activity.CreatChatOtherWorkSpaceActivity;
import com.zenroro.app.activity.CreatRoomOtherWorkSpaceMemberActivity;
import com.zenroro.app.activity.HomeActivity;
import com.zenroro.app.activity.IllnessCaseShareActivity;
import com.zenroro.app.activity.OtherWorkSpaceMemberActivity;
import com.zenroro.app.activity.ShareToWorkSpacePatientActivity;
import com.zenroro.app.domain.MyWorkSpaceMemberInfo;
import com.zenroro.app.domain.MyWorkSpaceMemberListInfo;
import com.zenroro.app.domain.WorkSpaceInfo;
import com.zenroro.app.domain.WorkSpacePatientInfo;
import com.zenroro.app.global.Global;
import com.zenroro.app.utils.sort.SideBar;
import com.zenroro.app.widget.adapter.WorkSpacePatientAdapter;
import com.zenroro.backend.Backend;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class HomeListsTest {
    private Backend backend;
    private HomeActivity home;

    /**
     * Every test starts from a running backend and a signed-in doctor. setup() takes HomeActivity
     * through create, start and resume.
     */
    @Before
    public void setUp() {
        backend = TestBackend.start();
        TestBackend.loginAs("13800000001");
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    /**
     * Logs out of EMClient and clears Global, so the next test starts signed out.
     */
    @After
    public void tearDown() {
        EMClient.getInstance().logout(false, null);
        Global.getInstance().clear();
    }

    /** Every view with this id, in tree order (the same page layout serves two tabs). */
    static List<View> all(View root, int id, List<View> found) {
        // Walks the tree depth first, adding a parent before its children. Index 0 is therefore
        // the first such view in layout order, and index 1 the second, for example the pending
        // tab's list.
        if (root.getId() == id) {
            found.add(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                all(((ViewGroup) root).getChildAt(i), id, found);
            }
        }
        return found;
    }

    /**
     * Rescans the whole tree on each poll, because pages and adapters can appear after
     * HomeActivity is set up. It returns once the view at the given index exists and has an
     * adapter.
     */
    private ListView list(int id, int index) {
        List<View> views = new ArrayList<>();
        TestBackend.waitFor(() -> {
            views.clear();
            all(home.getWindow().getDecorView(), id, views);
            return views.size() > index && ((ListView) views.get(index)).getAdapter() != null;
        });
        return (ListView) views.get(index);
    }

    static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        // Starts after the header views, so index 0 of the result is the first data row. An item
        // that is neither a patient nor a studio is cast to a member, so any other type throws.
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            names.add(item instanceof WorkSpacePatientInfo ? ((WorkSpacePatientInfo) item).getPatientName()
                    : item instanceof WorkSpaceInfo ? ((WorkSpaceInfo) item).getStudioName() : ((MyWorkSpaceMemberInfo) item).getDoctorName());
        }
        return names;
    }

    private void filter(ListView list, String text) {
        // Relies on the search box being the first child of the list's grandparent, so this breaks
        // if the page layout is rearranged.
        EditText box = (EditText) ((ViewGroup) list.getParent().getParent()).getChildAt(0);
        box.setText(text);
    }

    @Test
    public void approvedPatientsAreSortedByPinyinFilteredAndOpenAChat() {
        ListView approved = list(R.id.country_lvcountry_work_space_patient, 0);
        // The order follows the pinyin initials of the names (An, Sun, Zhao), not the order of the
        // characters.
        assertEquals(List.of("安然", "孙强", "赵丽"), names(approved));

        // A lowercase pinyin prefix such as "zh" matches, and so does a Chinese character typed
        // directly.
        filter(approved, "zh");
        assertEquals(List.of("赵丽"), names(approved));
        filter(approved, "孙");
        assertEquals(List.of("孙强"), names(approved));
        // The filter is cleared so that the letter bar and the tap below act on the full list.
        filter(approved, "");

        // The touch lands near the bottom of the bar, which picks "Z" and shows it in the overlay
        // text view.
        touchLetterBar(home, R.id.sidrbar_work_space_patient);
        assertEquals("Z", ((android.widget.TextView) home.findViewById(R.id.dialog_work_space_patient)).getText().toString());
        WorkSpacePatientAdapter adapter = (WorkSpacePatientAdapter) approved.getAdapter();
        // Section lookup returns the first position whose letter matches: Z is row 2 (赵丽) and A is
        // row 0. B has no patient, so it returns -1.
        assertEquals(2, adapter.getPositionForSection('Z'));
        assertEquals(0, adapter.getPositionForSection('A'));
        assertEquals(-1, adapter.getPositionForSection('B'));

        // Tapping a patient opens ChatActivity with that patient's chat id, the studio name, and
        // an isChange flag of 1.
        shadowOf(approved).performItemClick(0);
        Intent chat = shadowOf(home).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("wx_anran", chat.getStringExtra("userId"));
        assertEquals("心脏健康工作室", chat.getStringExtra("studio_name"));
        assertEquals(1, chat.getIntExtra("isChange", 0));
    }

    @Test
    public void pendingPatientsAndReloadOnNewMessage() {
        // The pending list reuses the approved layout, so it is the second view with the same id.
        ListView pending = list(R.id.country_lvcountry_work_space_patient, 1);
        assertEquals(List.of("Emma", "周杰"), names(pending));

        // Copies an existing patient row as a template, changing only the code and the name. The
        // name starts with a digit.
        Map<String, String> patient = new LinkedHashMap<>(backend.table("patient").get(3));
        patient.put("patient_code", "P09");
        patient.put("patient_name", "1号床");
        backend.table("patient").add(patient);
        // setNewPostMessage makes the page reload. The wait ends once the new patient is listed.
        Global.getInstance().setNewPostMessage();
        TestBackend.waitFor(() -> names(pending).size() == 3);
        assertEquals(List.of("Emma", "周杰", "1号床"), names(pending));
        // A name with no letter initial is sorted under "#" and placed after the lettered names.
        assertEquals("#", ((WorkSpacePatientInfo) pending.getAdapter().getItem(2)).getSortLetters());
    }

    @Test
    public void studioMembersAndOtherStudios() {
        ((RadioGroup) home.findViewById(R.id.radio_group_home)).getChildAt(1).performClick();
        // Switching to the second tab brings in the members list of the doctor's own studio.
        ListView members = list(R.id.country_lvcountry_my_rember, 0);
        assertEquals(List.of("王建国", "李敏"), names(members));
        // Positions count one header row, so 1 is the first member, the signed-in doctor. A tap on
        // that row only shows a toast.
        shadowOf(members).performItemClick(1);
        assertEquals("不能和自己聊天", ShadowToast.getTextOfLatestToast());
        shadowOf(members).performItemClick(2);
        assertEquals("13800000002", shadowOf(home).getNextStartedActivity().getStringExtra("userId"));

        // Other studios are listed on the same tab. Filtering leaves a single match, which opens
        // that studio's member screen.
        ListView others = list(R.id.country_lvcountry_other_work_space, 0);
        assertEquals(List.of("骨关节工作室", "新建工作室", "脑健康工作室"), names(others));
        filter(others, "sh");
        assertEquals(List.of("脑健康工作室"), names(others));
        shadowOf(others).performItemClick(0);
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(OtherWorkSpaceMemberActivity.class.getName(), next.getComponent().getClassName());

        OtherWorkSpaceMemberActivity studio = Robolectric.buildActivity(OtherWorkSpaceMemberActivity.class, next).setup().get();
        ListView doctors = (ListView) studio.findViewById(R.id.country_lvcountry_other_rember);
        // The count includes a header, so more than one item means at least one doctor has loaded.
        TestBackend.waitFor(() -> doctors.getAdapter() != null && doctors.getAdapter().getCount() > 1);
        assertEquals(List.of("张伟"), names(doctors));
        shadowOf(doctors).performItemClick(1);
        assertEquals("13800000003", shadowOf(studio).getNextStartedActivity().getStringExtra("userId"));
        assertTrue(studio.getTitle().toString().length() > 0);
    }

    @Test
    public void aMemberWithoutAnAddtimeIsStillListed() throws Exception {
        MyWorkSpaceMemberListInfo studio = new MyWorkSpaceMemberListInfo();
        studio.parseJson(new JSONObject("{\"doctorlist\":[{\"doctor_name\":\"王建国\"},{\"doctor_name\":\"李敏\",\"addtime\":\"2016-01-10\"}]}"));
        assertEquals(2, studio.getMyWorkSpaceMemberInfoList().size());
        assertEquals("2016-01-10", studio.getMyWorkSpaceMemberInfoList().get(1).getAddtime());
    }

    /** Types into every view with these ids, as a user may before a list has loaded or after it failed. */
    static void typeInto(Activity screen, int... ids) {
        // Writes "zh" into every view with each id, so pages that appear under two tabs are both
        // exercised.
        for (int id : ids) {
            for (View box : all(screen.getWindow().getDecorView(), id, new ArrayList<>())) {
                ((EditText) box).setText("zh");
            }
        }
    }

    /** Touches the letter bar of a screen, as a user may before its list has loaded. */
    static void touchLetterBar(Activity screen, int id) {
        // Gives the bar an explicit 20 by 270 size so that the touch coordinates map onto a
        // letter. The ACTION_DOWN at y=250 falls near the bottom of the bar.
        SideBar sideBar = (SideBar) screen.findViewById(id);
        sideBar.layout(0, 0, 20, 270);
        sideBar.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 10, 250, 0));
    }

    @Test
    public void withNoNetworkTheSearchBoxesLetterBarsAndConfirmAreIgnored() {
        // Setting the active network info to null makes the screens built after this line see no
        // connection.
        shadowOf((ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // These screens are built with no network. The test only needs typing and touching to
        // complete without an exception.
        typeInto(Robolectric.buildActivity(HomeActivity.class).setup().get(),
                R.id.filter_edit_work_space_patient, R.id.filter_edit_my_rember, R.id.filter_edit_other_work_space);
        typeInto(Robolectric.buildActivity(ChangePatientWorkSpaceActivity.class, new Intent().putExtra("patient_code", "P01")).setup().get(),
                R.id.filter_edit_my_rember, R.id.filter_edit_other_work_space);
        typeInto(Robolectric.buildActivity(ChangePatientActivity.class).setup().get(), R.id.filter_edit_illness_case_share);
        typeInto(Robolectric.buildActivity(ChangePatientOtherWorkSpaceMemberActivity.class, new Intent().putExtra("studio_code", "ST02")).setup().get(),
                R.id.filter_edit_other_rember);
        typeInto(Robolectric.buildActivity(CreatChatOtherWorkSpaceActivity.class, new Intent().putExtra("userId", "13800000002")).setup().get(),
                R.id.filter_edit_other_work_space);
        for (Class<? extends Activity> patients : List.of(ShareToWorkSpacePatientActivity.class, IllnessCaseShareActivity.class)) {
            Activity screen = Robolectric.buildActivity(patients).setup().get();
            typeInto(screen, R.id.filter_edit_illness_case_share);
            touchLetterBar(screen, R.id.sidrbar_illness_case_share);
        }
        CreatRoomOtherWorkSpaceMemberActivity room = Robolectric.buildActivity(CreatRoomOtherWorkSpaceMemberActivity.class,
                new Intent().putExtra("studio_code", "ST01").putExtra("userId", "13800000002")).setup().get();
        typeInto(room, R.id.filter_edit_other_rember);
        // The confirm button still finishes the room screen. It then starts a screen whose
        // chatType extra is 2.
        room.findViewById(R.id.txt_btn).performClick();
        assertTrue(room.isFinishing());
        TestBackend.waitFor(() -> shadowOf(room).peekNextStartedActivity() != null);
        assertEquals(2, shadowOf(room).getNextStartedActivity().getIntExtra("chatType", 0));
    }
}
