/*
 * Robolectric tests that drive chat actions end to end against a test backend: quick replies,
 * patient referrals, case and article sharing, sharing into a studio group, and follow-up
 * reminders. Each test logs in as a user, builds the activities the UI would start from their
 * intents, and hands results back with receiveResult. Helpers open chats, read a conversation's
 * messages from the chat SDK, simulate delivery of a sent message to a receiver, and tap message
 * bubbles. tearDown deletes every conversation the tests touch, logs out and clears Global, so no
 * state carries into the next test.
 */
package com.zenroro.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.zenroro.app.activity.ChangePatientActivity;
import com.zenroro.app.activity.ChangePatientOtherWorkSpaceMemberActivity;
import com.zenroro.app.activity.ChangePatientWorkSpaceActivity;
import com.zenroro.app.activity.ChatActivity;
import com.zenroro.app.activity.EditActivity;
import com.zenroro.app.activity.FlupWebViewActivity;
import com.zenroro.app.activity.IllnessCaseShareActivity;
import com.zenroro.app.activity.PatientDataActivity;
import com.zenroro.app.activity.ShareToWorkSpaceActivity;
import com.zenroro.app.activity.ShortAnswerActivity;
import com.zenroro.app.activity.WebViewActivity;
import com.zenroro.app.global.Global;
import com.zenroro.app.widget.CustomListView;
import com.zenroro.app.widget.XListView;
import com.zenroro.backend.Backend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ChatActionsTest {
    /**
     * Chat ids of the two doctors used throughout; the referral test also uses two more ids
     * directly.
     */
    private static final String A = "13800000001";
    private static final String B = "13800000002";
    /**
     * Attributes a referral message carries; deliver copies exactly these onto the received copy.
     */
    private static final String[] REFERRAL = { "change_patient_describe", "change_patient_studio", "patientdoctor_code", "patient_time",
            "patient_code", "doctor_code" };
    private Backend backend;

    @Before
    public void setUp() {
        // Assertions read the returned backend's tables directly, and some tests change those
        // tables before a screen loads.
        backend = TestBackend.start();
    }

    @After
    public void tearDown() {
        // Covers every conversation id any test uses, including the group and the patient, so
        // leftover messages cannot change the counts in a later test.
        for (String id : new String[] { A, B, "13800000003", "13800000004", "G03", "wx_sunqiang" }) {
            EMClient.getInstance().chatManager().deleteConversation(id, true);
        }
        EMClient.getInstance().logout(false, null);
        Global.getInstance().clear();
    }

    private static ActivityController<ChatActivity> openChat(String userId, int isPatient) {
        // setup drives the activity through create, start and resume before it is returned.
        return Robolectric.buildActivity(ChatActivity.class, new Intent().putExtra("userId", userId).putExtra("isPaient", isPatient)).setup();
    }

    private static ChatActivity chatWith(String userId, int isPatient) {
        return openChat(userId, isPatient).get();
    }

    private static List<EMMessage> conversation(String id) {
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(id, null, false);
        // A conversation that does not exist reads as an empty list, not null.
        return conversation == null ? List.of() : conversation.getAllMessages();
    }

    private static EMMessage last(String id) {
        List<EMMessage> messages = conversation(id);
        // Needs a non-empty conversation; an empty one makes get(-1) throw.
        return messages.get(messages.size() - 1);
    }

    /** The message as its receiver gets it, with the same text and attributes. */
    private static void deliver(EMMessage sent, String to, String... keys) {
        // Builds an incoming text message from the sent one's body and sender, then copies only
        // the listed attributes, so the receiver sees the same referral data.
        EMMessage received = EMMessage.createTxtReceiveMessage(sent.getBody().toString(), sent.getFrom(), to);
        for (String key : keys) {
            received.setAttribute(key, sent.getStringAttribute(key, null));
        }
        EMClient.getInstance().chatManager().receiveMessage(received);
        // Runs queued main-looper work, so the callbacks triggered by receiveMessage finish before
        // the test goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void tapBubble(ChatActivity chat, int position) {
        ListView list = (ListView) chat.findViewById(R.id.message_list);
        // Builds a fresh row view from the adapter instead of using an on-screen child, then
        // clicks its bubble; the row at that position must therefore have a bubble.
        list.getAdapter().getView(position, null, list).findViewById(R.id.bubble).performClick();
        TestBackend.waitFor(() -> true);
    }

    private static ListView loaded(Activity activity, int id, int count) {
        ListView list = (ListView) activity.findViewById(id);
        // Waits until the adapter holds exactly count rows, which tells the test the load has
        // finished.
        TestBackend.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == count);
        return list;
    }

    /** A refers a patient from the chat with B: pick, confirm, and the referral message goes out. */
    private static EMMessage refer(ChatActivity chat, int row) {
        // Starts the patient picker for a result, loads it, picks a row, confirms the dialog, then
        // hands the picker's result back to the chat. The chat sends the referral, which is read
        // back as the last message to B.
        chat.findViewById(R.id.txt_chat_change).performClick();
        Intent pick = shadowOf(chat).getNextStartedActivityForResult().intent;
        ChangePatientActivity patients = Robolectric.buildActivity(ChangePatientActivity.class, pick).setup().get();
        shadowOf(loaded(patients, R.id.country_lvcountry_illness_case_share, 3)).performItemClick(row);
        HomeTest.findButton(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, shadowOf(patients).getResultIntent());
        return last(B);
    }

    @Test
    public void quickRepliesAreAddedUsedAndDeleted() {
        TestBackend.loginAs(A);
        ChatActivity chat = chatWith(B, 1);
        chat.findViewById(R.id.txt_chat_short).performClick();
        Intent open = shadowOf(chat).getNextStartedActivityForResult().intent;
        ShortAnswerActivity replies = Robolectric.buildActivity(ShortAnswerActivity.class, open).setup().get();
        // Four quick replies are listed at first; adding one raises the count to five.
        ListView list = loaded(replies, R.id.list_short_answer, 4);

        replies.findViewById(R.id.rela_shortcuts_reply).performClick();
        Intent add = shadowOf(replies).getNextStartedActivityForResult().intent;
        EditActivity edit = Robolectric.buildActivity(EditActivity.class, add).setup().get();
        ((EditText) edit.findViewById(R.id.edittext_inputValue)).setText("请空腹抽血");
        edit.findViewById(R.id.txt_save).performClick();
        TestBackend.waitFor(edit::isFinishing);
        shadowOf(replies).receiveResult(add, Activity.RESULT_OK, shadowOf(edit).getResultIntent());
        TestBackend.waitFor(() -> list.getAdapter().getCount() == 5);

        // Position 2 is bound into the view that was built for position 1, so its menu click is
        // tested on a recycled row.
        View row = list.getAdapter().getView(2, list.getAdapter().getView(1, null, list), list);
        // The code is captured before deletion, so the test can check that no backend row still
        // has it.
        String shown = ((com.zenroro.app.domain.FastReplyInfo) list.getAdapter().getItem(2)).getFastreplyCode();
        row.findViewById(R.id.ll_menu).performClick();
        TestBackend.waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, backend.table("fastreply").size());
        assertTrue(backend.table("fastreply").stream().noneMatch(r -> shown.equals(r.get("fastreply_code"))));

        // Picking a reply returns it to the chat, which puts its content into the message box; the
        // expected text is the content of the backend's second row.
        shadowOf(list).performItemClick(1);
        shadowOf(chat).receiveResult(open, Activity.RESULT_OK, shadowOf(replies).getResultIntent());
        assertEquals(backend.table("fastreply").get(1).get("fastreply_content"),
                ((EditText) chat.findViewById(R.id.edit_chat_message)).getText().toString());

        // Adds nine rows, R93 through R911. A fresh screen then shows 12 rows, and one load-more
        // call adds one more.
        for (int i = 3; i <= 11; i++) {
            backend.table("fastreply").add(Map.of("fastreply_code", "R9" + i, "doctor_code", "D01", "fastreply_content", "回复" + i,
                    "addtime", "2016-06-03 08:00:00"));
        }
        ShortAnswerActivity more = Robolectric.buildActivity(ShortAnswerActivity.class, open).setup().get();
        XListView pages = (XListView) loaded(more, R.id.list_short_answer, 12);
        pages.startLoadMore();
        TestBackend.waitFor(() -> pages.getAdapter().getCount() == 13);
    }

    @Test
    public void aReferralIsAcceptedOnceAndASecondIsRefused() {
        TestBackend.loginAs(B);
        // As B, picking the third patient in the referral picker is refused with a no-permission
        // toast.
        ChatActivity fromB = chatWith(A, 1);
        fromB.findViewById(R.id.txt_chat_change).performClick();
        ChangePatientActivity notMine = Robolectric.buildActivity(ChangePatientActivity.class,
                shadowOf(fromB).getNextStartedActivityForResult().intent).setup().get();
        shadowOf(loaded(notMine, R.id.country_lvcountry_illness_case_share, 3)).performItemClick(2);
        TestBackend.waitFor(() -> "无转诊权限".equals(ShadowToast.getTextOfLatestToast()));

        TestBackend.loginAs(A);
        ChatActivity chat = chatWith(B, 1);
        // A refers two patients to B. Each message's body and patientdoctor_code identify the
        // chosen patient and that patient's doctor.
        EMMessage sun = refer(chat, 1);
        assertEquals("[转诊患者]孙强", sun.getBody().toString());
        assertEquals("P03_D01", sun.getStringAttribute("patientdoctor_code", null));
        EMMessage an = refer(chat, 0);
        assertEquals("P02_D02", an.getStringAttribute("patientdoctor_code", null));

        TestBackend.loginAs(B);
        // B receives the first referral, taps it and confirms. The patient row's doctor_code
        // becomes D02, and D01 is kept as previous_doctor_code.
        deliver(sun, B, REFERRAL);
        ChatActivity atB = chatWith(A, 1);
        tapBubble(atB, conversation(A).size() - 1);
        TestBackend.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        HomeTest.findButton(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        TestBackend.waitFor(() -> "孙强已转诊到你的工作室".equals(ShadowToast.getTextOfLatestToast()));
        Map<String, String> patient = backend.table("patient").get(2);
        assertEquals("D02", patient.get("doctor_code"));
        assertEquals("D01", patient.get("previous_doctor_code"));

        TestBackend.loginAs("13800000004");
        // Another doctor who receives the same, already accepted referral is told it was accepted
        // before.
        deliver(sun, "13800000004", REFERRAL);
        ChatActivity late = chatWith(A, 1);
        tapBubble(late, conversation(A).size() - 1);
        TestBackend.waitFor(() -> "已接收过转诊".equals(ShadowToast.getTextOfLatestToast()));

        EMMessage old = EMMessage.createTxtReceiveMessage("[转诊患者]赵丽", A, "13800000004");
        for (String key : REFERRAL) {
            old.setAttribute(key, sun.getStringAttribute(key, null));
        }
        old.setAttribute("patient_code", "P01");
        old.setAttribute("patientdoctor_code", "P01_D01");
        // patient_time is 25 hours in the past, and this referral is expected to be reported as
        // expired. The format writes month and day without zero padding.
        old.setAttribute("patient_time", new SimpleDateFormat("yyyy-M-d HH:mm:ss").format(new Date(System.currentTimeMillis() - 25 * 3600 * 1000L)));
        EMClient.getInstance().chatManager().receiveMessage(old);
        late = chatWith(A, 1);
        tapBubble(late, conversation(A).size() - 1);
        TestBackend.waitFor(() -> "转诊已失效".equals(ShadowToast.getTextOfLatestToast()));

        TestBackend.loginAs("13800000004");
        // The second referral is refused through the dialog. One row then appears in the message
        // table, and the patient's doctor_code is still D02.
        deliver(an, "13800000004", REFERRAL);
        late = chatWith(A, 1);
        tapBubble(late, conversation(A).size() - 1);
        TestBackend.waitFor(() -> ShadowDialog.getLatestDialog().isShowing());
        HomeTest.findButton(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "已拒绝").performClick();
        TestBackend.waitFor(() -> backend.table("message").size() == 1);
        assertEquals("D02", backend.table("patient").get(1).get("doctor_code"));
    }

    @Test
    public void fromAPatientChatTheReferralGoesToTheChosenColleague() {
        TestBackend.loginAs(A);
        // With isPaient 2 and the patient extras, the referral button starts a studio chooser that
        // carries the patient code, instead of a picker for a result.
        ChatActivity patientChat = Robolectric.buildActivity(ChatActivity.class, new Intent().putExtra("userId", "wx_zhaoli").putExtra("isPaient", 2)
                .putExtra("patient_code", "P01").putExtra("patient_name", "赵丽").putExtra("studio_name", "心脏健康工作室")).setup().get();
        patientChat.findViewById(R.id.txt_chat_change).performClick();
        Intent choose = shadowOf(patientChat).getNextStartedActivity();
        assertEquals("P01", choose.getStringExtra("patient_code"));
        ChangePatientWorkSpaceActivity studios = Robolectric.buildActivity(ChangePatientWorkSpaceActivity.class, choose).setup().get();
        ((android.widget.RadioGroup) studios.findViewById(R.id.radio_group_order)).getChildAt(0).performClick();
        // The first radio option lists members of the user's own studio. Picking the third member
        // starts a chat intent with change_ill 5, and building that chat sends the referral to B.
        ListView members = loaded(studios, R.id.country_lvcountry_my_rember, 3);
        shadowOf(members).performItemClick(2);
        Intent toColleague = shadowOf(studios).getNextStartedActivity();
        assertEquals(5, toColleague.getIntExtra("change_ill", 0));
        Robolectric.buildActivity(ChatActivity.class, toColleague).setup();
        TestBackend.waitFor(() -> !conversation(B).isEmpty());
        assertEquals("[转诊患者]赵丽", last(B).getBody().toString());
        assertEquals("P01_D01", last(B).getStringAttribute("patientdoctor_code", null));

        ((android.widget.RadioGroup) studios.findViewById(R.id.radio_group_order)).getChildAt(1).performClick();
        // The second option lists other studios, and the loop clicks the row with studio code
        // ST02. Picking the second member in that studio's list sends the referral to the third
        // doctor; the message keeps the name of the studio it came from.
        ListView others = loaded(studios, R.id.country_lvcountry_other_work_space, 3);
        for (int i = 0; i < others.getCount(); i++) {
            if ("ST02".equals(((com.zenroro.app.domain.WorkSpaceInfo) others.getAdapter().getItem(i)).getStudioCode())) {
                shadowOf(others).performItemClick(i);
            }
        }
        ChangePatientOtherWorkSpaceMemberActivity brain = Robolectric.buildActivity(ChangePatientOtherWorkSpaceMemberActivity.class,
                shadowOf(studios).getNextStartedActivity()).setup().get();
        assertEquals("脑健康工作室", ((android.widget.TextView) brain.getActionBar().getCustomView().findViewById(R.id.title)).getText().toString());
        shadowOf(loaded(brain, R.id.country_lvcountry_other_rember, 2)).performItemClick(1);
        Robolectric.buildActivity(ChatActivity.class, shadowOf(brain).getNextStartedActivity()).setup();
        TestBackend.waitFor(() -> !conversation("13800000003").isEmpty());
        assertEquals("心脏健康工作室", last("13800000003").getStringAttribute("change_patient_studio", null));
    }

    @Test
    public void aCaseReportAndAnArticleAreSharedIntoTheChat() {
        TestBackend.loginAs(A);
        // Keeps the controller so that the chat can later go through a pause-to-resume cycle.
        ActivityController<ChatActivity> first = openChat(B, 1);
        ChatActivity chat = first.get();
        chat.findViewById(R.id.txt_chat_case).performClick();
        Intent pick = shadowOf(chat).getNextStartedActivityForResult().intent;
        IllnessCaseShareActivity cases = Robolectric.buildActivity(IllnessCaseShareActivity.class, pick).setup().get();
        // Picks the third case and confirms. The returned result makes the chat send a case
        // message, and tapping that message opens FlupWebViewActivity on the patient's case-report
        // URL.
        shadowOf(loaded(cases, R.id.country_lvcountry_illness_case_share, 3)).performItemClick(2);
        HomeTest.findButton(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        TestBackend.waitFor(cases::isFinishing);
        shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, shadowOf(cases).getResultIntent());
        assertEquals("[病例发送]赵丽", last(B).getBody().toString());
        tapBubble(chat, 0);
        Intent report = shadowOf(chat).getNextStartedActivity();
        assertEquals(FlupWebViewActivity.class.getName(), report.getComponent().getClassName());
        assertEquals("http://app.example/opo/receivePatient/findPatientAndCaseReport_patient?patient_code=P01&edit=1", report.getStringExtra("url"));

        chat.findViewById(R.id.txt_chat_data).performClick();
        Intent data = shadowOf(chat).getNextStartedActivity();
        assertEquals(PatientDataActivity.class.getName(), data.getComponent().getClassName());
        PatientDataActivity articles = Robolectric.buildActivity(PatientDataActivity.class, data).setup().get();
        CustomListView list = (CustomListView) articles.findViewById(R.id.list_one_notice);
        TestBackend.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 2);
        shadowOf(list).performItemClick(1);
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, shadowOf(articles).getNextStartedActivity()).setup().get();
        // Opened from the article list, the page shows its send bar. Sending starts a chat that
        // posts the article with its link in share_msg, and tapping that message opens the same
        // link.
        assertEquals(View.VISIBLE, page.findViewById(R.id.fra_send).getVisibility());
        page.findViewById(R.id.txt_send).performClick();
        ChatActivity shared = Robolectric.buildActivity(ChatActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
        EMMessage article = last(B);
        assertEquals("[我的资料分享]患教资料第12篇", article.getBody().toString());
        assertEquals("http://app.service.example/opo/receiveDoctor/findArticles?articles_code=A12", article.getStringAttribute("share_msg", null));
        tapBubble(shared, conversation(B).size() - 1);
        assertEquals(article.getStringAttribute("share_msg", null), shadowOf(shared).getNextStartedActivity().getStringExtra("url"));

        // A back key press, down then up, finishes the page.
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(page.isFinishing());
        // After the original chat is stopped and resumed, its list holds both messages, including
        // the article that another chat instance sent.
        first.pause().stop().restart().start().resume();
        ListView messages = (ListView) chat.findViewById(R.id.message_list);
        assertEquals(2, messages.getAdapter().getCount());

        // A long press on an article sends it straight back to the chat.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 2, 0);
        // Confirming finishes the article list, and handing its result to the chat sends the
        // chosen article with its link.
        HomeTest.findButton(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        assertTrue(articles.isFinishing());
        shadowOf(chat).receiveResult(data, Activity.RESULT_OK, shadowOf(articles).getResultIntent());
        assertEquals("[我的资料分享]患教资料第11篇", last(B).getBody().toString());
        assertEquals("http://app.service.example/opo/receiveDoctor/findArticles?articles_code=A11", last(B).getStringAttribute("share_msg", null));
    }

    @Test
    public void anArticleIsSharedToAStudioGroupAndAFollowUpReminderOpens() {
        TestBackend.loginAs(A);
        Intent intent = new Intent().putExtra("title", "我的资料详情").putExtra("date_url", "http://app.service.example/opo/receiveDoctor/findArticles?articles_code=A01")
                .putExtra("date_img_url", "http://app.example/opo/upload/article/a01.png").putExtra("content", "王建国");
        // With the city of the fourth studio blanked, the test expects that studio to sort under
        // "#".
        backend.table("studio").get(3).put("city", "");
        ShareToWorkSpaceActivity studios = Robolectric.buildActivity(ShareToWorkSpaceActivity.class, intent).setup().get();
        ListView studioList = loaded(studios, R.id.country_lvcountry_other_work_space, 4);
        assertEquals("#", ((com.zenroro.app.domain.WorkSpaceInfo) studioList.getAdapter().getItem(3)).getSortLetters());
        // Picking the second studio opens its group chat G03. Building that chat sends the share
        // into the group as a group-chat message.
        shadowOf(studioList).performItemClick(1);
        Intent groupChat = shadowOf(studios).getNextStartedActivity();
        assertEquals("G03", groupChat.getStringExtra("userId"));
        Robolectric.buildActivity(ChatActivity.class, groupChat).setup();
        assertEquals(EMMessage.ChatType.GroupChat, last("G03").getChatType());
        assertTrue(last("G03").getBody().toString().startsWith("[我的资料分享]"));

        // A follow-up reminder from a patient carries a URL, a name and a title; tapping its
        // bubble opens that URL.
        EMMessage reminder = EMMessage.createTxtReceiveMessage("[随访提醒]", "wx_sunqiang", A);
        reminder.setAttribute("followup_share_url", "http://service.example/opo/receivePatient/findFollowUp?patient_code=P03");
        reminder.setAttribute("followup_share_name", "孙强");
        reminder.setAttribute("followup_share_title", "术后随访");
        EMClient.getInstance().chatManager().receiveMessage(reminder);
        ChatActivity patientChat = chatWith("wx_sunqiang", 2);
        tapBubble(patientChat, 0);
        assertEquals("http://service.example/opo/receivePatient/findFollowUp?patient_code=P03",
                shadowOf(patientChat).getNextStartedActivity().getStringExtra("url"));
    }
}
