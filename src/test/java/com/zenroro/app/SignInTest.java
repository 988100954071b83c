/*
 * Robolectric login tests, plus helpers that other tests call. login fills in and taps the login
 * screen and returns at once; callers wait for the effects themselves. loadFriendList lets a
 * caller wait until a load has cached the whole friend list, and ownChatId reads the saved chat
 * id. setUp resets the backend and tearDown signs out of chat and clears Global, so each test
 * starts logged out with seed data. One test follows a quick login through home, the chat login
 * and the friend cache to a second launch that goes straight home; the other checks each failure
 * toast.
 */
package com.zenroro.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.zenroro.app.activity.HomeActivity;
import com.zenroro.app.activity.LoginActivity;
import com.zenroro.app.activity.WelcomeActivity;
import com.zenroro.app.domain.UserInfoCacheSvc;
import com.zenroro.app.global.Global;
import com.zenroro.app.utils.AppSPUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    @Before
    public void setUp() {
        TestBackend.start();
    }

    @After
    public void tearDown() {
        EMClient.getInstance().logout(false, null);
        Global.getInstance().clear();
    }

    /** Gives the last entry of the friend list a name no earlier load cached, runs a load and waits until it has cached the whole list. */
    static void loadFriendList(Runnable load) {
        // TestBackend.start also resets the backend, so the patient table is back to its seed rows
        // before the last one is renamed.
        List<Map<String, String>> patients = TestBackend.start().table("patient");
        Map<String, String> last = patients.get(patients.size() - 1);
        // Appending nanoTime makes the name differ from anything an earlier load cached, so
        // waiting for this exact name shows that a load run after this call reached the end of the
        // list.
        last.put("patient_name", last.get("patient_name") + System.nanoTime());
        load.run();
        TestBackend.waitFor(() -> UserInfoCacheSvc.getByChatUserName(last.get("patient_openid")) != null
                && last.get("patient_name").equals(UserInfoCacheSvc.getByChatUserName(last.get("patient_openid")).getUsername()));
    }

    /** The chat id kept as the signed-in user's own. */
    static String ownChatId() {
        // Returns null when no chat id has been saved.
        return AppSPUtils.getValueFromPrefrences(SharePrefConstant.UserChatId, null);
    }

    /**
     * Returns as soon as the button is tapped, before any server answer, so callers wait for the
     * result themselves.
     */
    static LoginActivity login(String phone, String password) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.edit_user)).setText(phone);
        ((EditText) activity.findViewById(R.id.edit_password)).setText(password);
        activity.findViewById(R.id.txt_quick_login).performClick();
        return activity;
    }

    @Test
    public void quickLoginOpensHomeAndLogsIntoChat() {
        LoginActivity[] login = new LoginActivity[1];
        // The login runs inside loadFriendList, so the wait also covers the friend list that the
        // login loads.
        loadFriendList(() -> login[0] = login("13800000001", "123456"));
        LoginActivity activity = login[0];
        TestBackend.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(HomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(Global.getInstance().isLogin());
        assertEquals("D01", Global.getInstance().getLoginInfo().getDoctorCode());
        // The chat client is logged in under the phone number.
        assertEquals("13800000001", EMClient.getInstance().getCurrentUser());
        // The friend cache maps this chat user name to the seeded name.
        TestBackend.waitFor(() -> UserInfoCacheSvc.getByChatUserName("13800000002") != null);
        assertEquals("李敏", UserInfoCacheSvc.getByChatUserName("13800000002").getUsername());
        assertEquals("13800000001", ownChatId());

        // The next launch goes straight home through the chat login.
        Global.getInstance().saveFirstRun();
        // With first run marked as done and the global login still set, launching the welcome
        // screen reaches home; the saved chat id stays the same.
        WelcomeActivity[] launch = new WelcomeActivity[1];
        loadFriendList(() -> launch[0] = Robolectric.buildActivity(WelcomeActivity.class).setup().get());
        assertEquals("13800000001", ownChatId());
        WelcomeActivity welcome = launch[0];
        TestBackend.waitFor(() -> shadowOf(welcome).peekNextStartedActivity() != null);
        assertEquals(HomeActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void eachLoginFailureHasItsOwnToast() {
        // Each empty field gets its own toast, checked phone first and password second.
        login("", "123456");
        TestBackend.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());

        login("13800000001", "");
        TestBackend.waitFor(() -> "密码不能为空".equals(ShadowToast.getTextOfLatestToast()));

        // A wrong password shows the wait dialog right away, checked before any waiting, then the
        // failure toast; no screen starts and no login is stored.
        LoginActivity wrong = login("13800000001", "654321");
        assertEquals("请稍候...", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString());
        TestBackend.waitFor(() -> "登录失败，请检查账号和密码".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(wrong).getNextStartedActivity());
        assertTrue(!Global.getInstance().isLogin());
    }
}
