/*
 * Exercises the screens reached from the "me" tab as a signed-in doctor: the entry rows, three
 * paged lists, web pages, sharing, and feedback. pagedList holds the common paging check and
 * leaves a tap on the first row. The caller then reads the intent that tap started. page() fetches
 * a URL directly so that the test can check its HTML. The feedback test checks the backend's
 * feedback table before and after submission.
 */
package com.zenroro.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.RadioGroup;

import com.hyphenate.chat.EMClient;
import com.zenroro.app.activity.FeedBackActivity;
import com.zenroro.app.activity.FlupLibraryActivity;
import com.zenroro.app.activity.FlupWebViewActivity;
import com.zenroro.app.activity.HomeActivity;
import com.zenroro.app.activity.OneNoticeActivity;
import com.zenroro.app.activity.PatientDataActivity;
import com.zenroro.app.activity.UserInfoActivity;
import com.zenroro.app.activity.WebViewActivity;
import com.zenroro.app.global.Global;
import com.zenroro.app.widget.CustomListView;
import com.zenroro.backend.Backend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MeScreensTest {
    private Backend backend;

    @Before
    public void setUp() {
        backend = TestBackend.start();
        TestBackend.loginAs("13800000001");
    }

    @After
    public void tearDown() {
        EMClient.getInstance().logout(false, null);
        Global.getInstance().clear();
    }

    /**
     * Counts only the wrapped data rows, leaving out the header and footer added by
     * HeaderViewListAdapter. It returns 0 while no adapter is set.
     */
    private static int rows(CustomListView list) {
        return list.getAdapter() == null ? 0 : ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
    }

    /** Opens a paged list screen: the first page of ten on start, then the rest with load more. */
    private static <T extends Activity> T pagedList(Intent intent, Class<T> screen, int total) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        CustomListView list = (CustomListView) activity.findViewById(R.id.list_one_notice);
        TestBackend.waitFor(() -> rows(list) == 10);
        assertTrue(list.isShown());
        list.startLoadMore();
        TestBackend.waitFor(() -> rows(list) == total);
        list.startRefresh();
        TestBackend.waitFor(() -> !list.isRefreshing());
        assertEquals(10, rows(list));
        shadowOf(list).performItemClick(1);
        return activity;
    }

    /**
     * Reads the whole response body and decodes it as UTF-8.
     */
    private static String page(String url) throws Exception {
        try (java.io.InputStream in = new java.net.URL(url).openStream()) {
            return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        }
    }

    @Test
    public void eachEntryOfTheMeTabOpensItsScreen() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((RadioGroup) home.findViewById(R.id.radio_group_home)).getChildAt(2).performClick();
        List<String> opened = new ArrayList<>();
        // getNextStartedActivity removes the intent it returns, so each click is paired with the
        // screen that click opened. Any url extra is added after the class name.
        for (int row : new int[] { R.id.rela_head, R.id.layout_patient_data, R.id.layout_mould_library, R.id.layout_diagnose_time,
                R.id.layout_one_notice, R.id.layout_menu_feedback, R.id.layout_about_we }) {
            home.findViewById(row).performClick();
            Intent intent = shadowOf(home).getNextStartedActivity();
            opened.add(intent.getComponent().getShortClassName() + (intent.hasExtra("url") ? " " + intent.getStringExtra("url") : ""));
        }
        // The visit-time URL carries the signed-in doctor's code, D01.
        assertEquals(List.of(".activity.UserInfoActivity", ".activity.PatientDataActivity", ".activity.FlupLibraryActivity",
                ".activity.FlupWebViewActivity http://app.example/opo/receiveDoctor/findDoctorVisitTime?doctor_code=D01",
                ".activity.OneNoticeActivity", ".activity.FeedBackActivity",
                ".activity.WebViewActivity http://app.example/opo/receiveOther/findByAboutUs"), opened);
    }

    @Test
    public void articlesPageAndShareToQq() {
        PatientDataActivity articles = pagedList(new Intent().putExtra("k_pass", 1), PatientDataActivity.class, 12);
        Intent page = shadowOf(articles).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        // After the refresh, the first row is the article with code A12, the highest of the 12.
        assertEquals("http://app.service.example/opo/receiveDoctor/findArticles?articles_code=A12", page.getStringExtra("url"));

        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, page).setup().get();
        assertEquals(page.getStringExtra("url"), shadowOf((android.webkit.WebView) web.findViewById(R.id.video_webview)).getLastLoadedUrl());
        // The web view is set not to save passwords.
        assertFalse(((android.webkit.WebView) web.findViewById(R.id.video_webview)).getSettings().getSavePassword());
        web.findViewById(R.id.txt_btn).performClick();
        Dialog share = ShadowDialog.getLatestDialog();
        // The share dialog's grid is the first child of the first child of the dialog content. Its
        // item 0 shares to QQ, and success shows a toast and closes the dialog.
        GridView items = (GridView) ((android.view.ViewGroup) ((android.view.ViewGroup) share.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        shadowOf(items).performItemClick(0);
        TestBackend.waitFor(() -> "QQ分享成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!share.isShowing());
    }

    @Test
    public void followUpsAndNoticesPageAndOpen() throws Exception {
        FlupLibraryActivity library = pagedList(new Intent(), FlupLibraryActivity.class, 12);
        Intent followUp = shadowOf(library).getNextStartedActivity();
        assertEquals(FlupWebViewActivity.class.getName(), followUp.getComponent().getClassName());
        assertEquals("http://service.example/opo/receivePatient/findFollowUp?patient_code=P01&doctor_code=D01&returncode=1",
                followUp.getStringExtra("url"));
        // The follow-up page is fetched directly. Its contents are checked further down, after the
        // WebView screen is built.
        String followUpPage = page(followUp.getStringExtra("url"));
        FlupWebViewActivity flup = Robolectric.buildActivity(FlupWebViewActivity.class, followUp).setup().get();
        assertFalse(((android.webkit.WebView) flup.findViewById(R.id.video_webview)).getSettings().getSavePassword());
        // The screen does not consume volume keys: onKeyDown returns false.
        assertFalse(flup.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        assertTrue(followUpPage.contains("赵丽的随访") && followUpPage.contains("术后随访9") && !followUpPage.contains("术后随访12"));

        OneNoticeActivity notices = pagedList(new Intent(), OneNoticeActivity.class, 12);
        Intent notice = shadowOf(notices).getNextStartedActivity();
        // As with articles, the first row after the refresh is notice N12, and its page contains
        // that notice's text.
        assertEquals("http://app.example/opo/receiveOther/findByNotice?notice_code=N12", notice.getStringExtra("url"));
        assertTrue(page(notice.getStringExtra("url")).contains("公告12的内容"));
    }

    @Test
    public void feedbackNeedsAllThreeFields() {
        FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        ((EditText) feedback.findViewById(R.id.edit_feed_back)).setText("列表加载有点慢");
        ((EditText) feedback.findViewById(R.id.edit_feedback_contacts)).setText("王建国");
        // Submitting without a phone number shows a toast asking for one, and nothing is stored.
        feedback.findViewById(R.id.txt_btn).performClick();
        TestBackend.waitFor(() -> "请输入联系电话".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, backend.table("feedback").size());

        ((EditText) feedback.findViewById(R.id.edit_feedback_phone)).setText("13800000001");
        feedback.findViewById(R.id.txt_btn).performClick();
        // With all three fields filled, the screen finishes, and the feedback text is stored as
        // feedback_remark.
        TestBackend.waitFor(feedback::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertEquals("列表加载有点慢", backend.table("feedback").get(0).get("feedback_remark"));
    }
}
