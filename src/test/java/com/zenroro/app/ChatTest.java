/*
 * Robolectric tests for the one-to-one chat screen and the screens reached from it. setUp logs in
 * through the login screen, waits until that screen has started its next activity and B's profile
 * is cached, then opens a chat with B. Tests send by typing and clicking send, and receive by
 * injecting incoming messages into the chat SDK. They cover the title and the other user's info,
 * blocking, message search and clearing in settings, making a group by adding members, sending a
 * picked video, and how message markers map to custom row types. tearDown deletes B's
 * conversation, logs out and clears Global.
 */
package com.zenroro.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.zenroro.app.activity.ChatActivity;
import com.zenroro.app.activity.ChatSingleSettingActivity;
import com.zenroro.app.activity.CreatChatOtherWorkSpaceActivity;
import com.zenroro.app.activity.CreatRoomOtherWorkSpaceMemberActivity;
import com.zenroro.app.activity.GroupSearchMessageActivity;
import com.zenroro.app.activity.ImageGridActivity;
import com.zenroro.app.activity.LoginActivity;
import com.zenroro.app.activity.OtherUserInfoActivity;
import com.zenroro.app.domain.UserInfoCacheSvc;
import com.zenroro.app.global.Global;
import com.zenroro.app.interfaces.OnNewMessageCountListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ChatTest {
    private static final String ME = "13800000001";
    private static final String B = "13800000002";
    private ChatActivity chat;

    @Before
    public void setUp() {
        TestBackend.start();
        LoginActivity login = SignInTest.login(ME, "123456");
        TestBackend.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null && UserInfoCacheSvc.getByChatUserName(B) != null);
        chat = Robolectric.buildActivity(ChatActivity.class, new Intent().putExtra("userId", B).putExtra("isPaient", 1)).setup().get();
    }

    @After
    public void tearDown() {
        EMClient.getInstance().chatManager().deleteConversation(B, true);
        EMClient.getInstance().logout(false, null);
        Global.getInstance().clear();
    }

    private static List<EMMessage> conversation(String id) {
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(id, null, false);
        return conversation == null ? List.of() : conversation.getAllMessages();
    }

    private void send(String text) {
        ((EditText) chat.findViewById(R.id.edit_chat_message)).setText(text);
        // Sending goes through the real button, so the chat reads the text from the message box.
        chat.findViewById(R.id.txt_chat_send).performClick();
    }

    private static void receive(String text) {
        // Incoming message from B to ME; idling the main looper lets the callbacks and list
        // updates it triggers run.
        EMClient.getInstance().chatManager().receiveMessage(EMMessage.createTxtReceiveMessage(text, B, ME));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private ListView list() {
        return (ListView) chat.findViewById(R.id.message_list);
    }

    @Test
    public void sendAndReceiveInTheOpenChat() {
        assertEquals("李敏", ((TextView) chat.getActionBar().getCustomView().findViewById(R.id.title)).getText().toString());
        send("您好");
        send("明天门诊见");
        // A one-element array, so the lambda can count calls.
        int[] reloads = { 0 };
        OnNewMessageCountListener listener = () -> reloads[0]++;
        Global.getInstance().registerOnNewPostMessageCountListener(listener);
        receive("好的，谢谢");
        Global.getInstance().unRegisterOnNewPostMessageCountListener(listener);

        // Two sent messages plus one received give three rows, and the listener fires once for the
        // one received message.
        assertEquals(3, list().getAdapter().getCount());
        assertEquals(1, reloads[0]);
        List<EMMessage> messages = conversation(B);
        assertEquals("明天门诊见", messages.get(1).getBody().toString());
        assertEquals(EMMessage.Direct.RECEIVE, messages.get(2).direct());

        // Clicking the received row starts the other user's info screen with B's id.
        shadowOf(list()).performItemClick(2);
        Intent info = shadowOf(chat).getNextStartedActivity();
        assertEquals(B, info.getStringExtra(OtherUserInfoActivity.KEY_OTHER_DOCTOR_CODE));
        OtherUserInfoActivity[] opened = new OtherUserInfoActivity[1];
        // The info screen is built inside the friend-list callback, so it opens after the friend
        // list has loaded. For another user, the QR code layout is expected to be hidden.
        SignInTest.loadFriendList(() -> opened[0] = Robolectric.buildActivity(OtherUserInfoActivity.class, info).setup().get());
        assertEquals(ME, SignInTest.ownChatId());
        OtherUserInfoActivity other = opened[0];
        TestBackend.waitFor(() -> "李敏".contentEquals(((TextView) other.findViewById(R.id.txt_user_name)).getText()));
        assertEquals(View.GONE, other.findViewById(R.id.layout_two_dimension_code).getVisibility());
    }

    @Test
    public void settingsBlockSearchAndClear() {
        send("请发一下检查结果");
        receive("检查结果已上传");
        chat.findViewById(R.id.txt_btn).performClick();
        ChatSingleSettingActivity settings = Robolectric.buildActivity(ChatSingleSettingActivity.class,
                shadowOf(chat).getNextStartedActivity()).setup().get();

        // The first click puts B on the blacklist. After that, an incoming message is dropped and
        // the conversation stays at two messages.
        settings.findViewById(R.id.rl_switch_block_groupmsg).performClick();
        TestBackend.waitFor(() -> EMClient.getInstance().contactManager().getBlackListUsernames().contains(B));
        receive("被屏蔽时的消息");
        assertEquals(2, conversation(B).size());
        TestBackend.waitFor(() -> settings.findViewById(R.id.iv_switch_block_groupmsg).getVisibility() == View.VISIBLE);
        // The second click removes the block; two seconds of looper time pass before the unblock
        // icon and the empty blacklist are checked.
        settings.findViewById(R.id.rl_switch_block_groupmsg).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        TestBackend.waitFor(() -> settings.findViewById(R.id.iv_switch_unblock_groupmsg).getVisibility() == View.VISIBLE);
        assertTrue(EMClient.getInstance().contactManager().getBlackListUsernames().isEmpty());

        settings.findViewById(R.id.re_check).performClick();
        GroupSearchMessageActivity search = Robolectric.buildActivity(GroupSearchMessageActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        ((EditText) search.findViewById(R.id.edit_search_message)).setText("检查结果");
        // Search updates as the text changes: the first term matches both messages, the second
        // only the received one.
        assertEquals(2, ((ListView) search.findViewById(R.id.list_search_message)).getAdapter().getCount());
        ((EditText) search.findViewById(R.id.edit_search_message)).setText("上传");
        assertEquals(1, ((ListView) search.findViewById(R.id.list_search_message)).getAdapter().getCount());

        // Confirming the clear empties both the stored conversation and the open chat's list.
        settings.findViewById(R.id.re_clear).performClick();
        HomeTest.findButton(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        assertEquals(0, conversation(B).size());
        assertEquals(0, list().getAdapter().getCount());
    }

    @Test
    public void addMembersMakesAGroupAndOpensItsChat() {
        chat.findViewById(R.id.txt_btn).performClick();
        ChatSingleSettingActivity settings = Robolectric.buildActivity(ChatSingleSettingActivity.class,
                shadowOf(chat).getNextStartedActivity()).setup().get();
        settings.findViewById(R.id.img_add_member).performClick();
        CreatChatOtherWorkSpaceActivity studios = Robolectric.buildActivity(CreatChatOtherWorkSpaceActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        ListView studioList = (ListView) studios.findViewById(R.id.country_lvcountry_other_work_space);
        TestBackend.waitFor(() -> studioList.getAdapter() != null && studioList.getAdapter().getCount() == 4);
        assertEquals(List.of("心脏健康工作室", "骨关节工作室", "新建工作室", "脑健康工作室"), HomeListsTest.names(studioList));
        shadowOf(studioList).performItemClick(1);

        Intent pick = shadowOf(studios).getNextStartedActivityForResult().intent;
        CreatRoomOtherWorkSpaceMemberActivity room = Robolectric.buildActivity(CreatRoomOtherWorkSpaceMemberActivity.class, pick).setup().get();
        ListView doctors = (ListView) room.findViewById(R.id.country_lvcountry_other_rember);
        TestBackend.waitFor(() -> doctors.getAdapter() != null && doctors.getAdapter().getCount() == 2);
        View row = doctors.getAdapter().getView(1, null, doctors);
        ((CheckBox) row.findViewById(R.id.checkbox)).performClick();
        // Checking the second doctor and confirming creates a group of ME, B and that doctor. The
        // group's first message is an invite notice, and its title joins the names of the other
        // members.
        room.findViewById(R.id.txt_btn).performClick();

        TestBackend.waitFor(() -> ChatActivity.class.getName().equals(shadowOf(room).peekNextStartedActivity().getComponent().getClassName()));
        Intent groupChat = shadowOf(room).getNextStartedActivity();
        assertEquals(2, groupChat.getIntExtra("chatType", 0));
        String groupId = groupChat.getStringExtra("userId");
        assertEquals(List.of(ME, B, "13800000004"), EMClient.getInstance().groupManager().getGroup(groupId).getMembers());
        assertEquals("你邀请王建国、陈静加入了群聊", conversation(groupId).get(0).getBody().toString());
        ChatActivity group = Robolectric.buildActivity(ChatActivity.class, groupChat).setup().get();
        assertEquals("王建国、陈静", ((TextView) group.getActionBar().getCustomView().findViewById(R.id.title)).getText().toString());
        assertEquals(1, ((ListView) group.findViewById(R.id.message_list)).getAdapter().getCount());

        // A member picked from search results is the one that joins, and the rows hidden by the search are no obstacle.
        CreatRoomOtherWorkSpaceMemberActivity heart = Robolectric.buildActivity(CreatRoomOtherWorkSpaceMemberActivity.class,
                new Intent().putExtra("studio_code", "ST01").putExtra("userId", "13800000004")).setup().get();
        // A filter is then typed, so position 1 is a row of the filtered list. The new group's
        // members are ME, the userId passed in, then the checked doctor.
        ListView colleagues = (ListView) heart.findViewById(R.id.country_lvcountry_other_rember);
        TestBackend.waitFor(() -> colleagues.getAdapter() != null && colleagues.getAdapter().getCount() == 3);
        ((EditText) heart.findViewById(R.id.filter_edit_other_rember)).setText("李");
        ((CheckBox) colleagues.getAdapter().getView(1, null, colleagues).findViewById(R.id.checkbox)).performClick();
        heart.findViewById(R.id.txt_btn).performClick();
        TestBackend.waitFor(() -> ChatActivity.class.getName().equals(shadowOf(heart).peekNextStartedActivity().getComponent().getClassName()));
        String searched = shadowOf(heart).getNextStartedActivity().getStringExtra("userId");
        assertEquals(List.of(ME, "13800000004", B), EMClient.getInstance().groupManager().getGroup(searched).getMembers());
    }

    @Test
    public void aPickedVideoIsSent() {
        chat.findViewById(R.id.txt_chat_video).performClick();
        Intent grid = shadowOf(chat).getNextStartedActivityForResult().intent;
        assertEquals(ImageGridActivity.class.getName(), grid.getComponent().getClassName());
        // The result carries the file path and the duration in ms. 12500 ms shows as 12 seconds in
        // the row text, and the name is the last part of the path.
        shadowOf(chat).receiveResult(grid, Activity.RESULT_OK, new Intent().putExtra("path", "/sdcard/DCIM/visit.mp4").putExtra("dur", 12500));
        assertEquals(EMMessage.Type.VIDEO, conversation(B).get(0).getType());
        ListView list = (ListView) chat.findViewById(R.id.message_list);
        assertEquals("[视频] visit.mp4 12秒", ((TextView) list.getAdapter().getView(0, null, list)).getText().toString());
    }

    @Test
    public void rowTypeFollowsTheMarkerAndTheDirection() {
        // The row type depends on the marker prefix and on the direction: a sent case message is
        // 5, a received referral is 2, and text without the bracketed marker is 0.
        // getCustomChatRow returns null for plain text.
        EMMessage sent = EMMessage.createTxtSendMessage("[病例发送]赵丽", B);
        EMMessage received = EMMessage.createTxtReceiveMessage("[转诊患者]赵丽", B, ME);
        assertEquals(5, chat.getCustomChatRowType(sent));
        assertEquals(2, chat.getCustomChatRowType(received));
        assertEquals(0, chat.getCustomChatRowType(EMMessage.createTxtSendMessage("转诊患者", B)));
        assertTrue(chat.getCustomChatRow(sent, 0, null) instanceof com.zenroro.app.widget.chatrow.IllnessCaseShareChatRow);
        assertTrue(chat.getCustomChatRow(received, 0, null) instanceof com.zenroro.app.widget.chatrow.ChangePatientChatRow);
        assertNull(chat.getCustomChatRow(EMMessage.createTxtSendMessage("你好", B), 0, null));
    }
}
