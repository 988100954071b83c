/*
 * Robolectric tests for registration and password reset: each one asks for an SMS code, reads back
 * the code the backend issued through smsCode, fills in the form and follows the started intents
 * screen by screen until a real login. Every test instance gets a freshly reset backend, and
 * tearDown signs out of chat and clears Global, so each test starts with no session. pick opens
 * one of the screen's popup lists and taps a row. Toasts and screen changes are awaited with
 * waitFor because the server answers arrive on other threads.
 */
package com.zenroro.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.hyphenate.chat.EMClient;
import com.zenroro.app.activity.ForgetPasswordActivity;
import com.zenroro.app.activity.HomeActivity;
import com.zenroro.app.activity.LoginActivity;
import com.zenroro.app.activity.RegisterActivity;
import com.zenroro.app.activity.SelectWorkSpaceAndpersonActivity;
import com.zenroro.app.global.Global;
import com.zenroro.app.widget.CheckBoxExp;
import com.zenroro.backend.Backend;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {
    /**
     * JUnit creates a new instance for each test, so each test gets a backend reset to its seed
     * data.
     */
    private final Backend backend = TestBackend.start();

    @After
    public void tearDown() {
        // Signs out of the chat client and clears the stored login, so no session carries over
        // into the next test.
        EMClient.getInstance().logout(false, null);
        Global.getInstance().clear();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Remembers the latest popup, taps the row, then waits until a different popup has appeared,
     * because its items may first have to load. It takes the ListView as the popup content's first
     * child and clicks the item. The final waitFor has a condition that is already true, so it
     * only performs its closing looper idle, which runs the click's handlers.
     */
    private static void pick(Activity activity, int row, int item) {
        PopupWindow before = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        activity.findViewById(row).performClick();
        TestBackend.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != before);
        ListView list = (ListView) ((android.view.ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).getChildAt(0);
        shadowOf(list).performItemClick(item);
        TestBackend.waitFor(() -> true);
    }

    @Test
    public void aTakenNumberGetsNoCode() {
        // This number is already registered in the seed data, so the app must report that and the
        // backend must not issue a code.
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(register, R.id.edit_register_input_phone_number, "13800000001");
        register.findViewById(R.id.txt_get_identifying_code_register).performClick();
        TestBackend.waitFor(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, backend.smsCode("13800000001"));
    }

    @Test
    public void aNewDoctorRegistersAsChiefOfAStudioWithoutOneAndLogsIn() {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(register, R.id.edit_register_input_phone_number, "13800000009");
        register.findViewById(R.id.txt_get_identifying_code_register).performClick();
        TestBackend.waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        // The code is read back from the backend, so the test needs no fixed code.
        type(register, R.id.edit_register_input_identifying_code, backend.smsCode("13800000009"));
        type(register, R.id.edit_register_new_login_password, "pw9999");
        type(register, R.id.edit_register_confirm_new_login_password, "pw9999");
        type(register, R.id.edit_register_input_invite_code, "INV1");
        ((CheckBoxExp) register.findViewById(R.id.cb_permit_personal)).setChecked(true);
        // With the agreement box checked, registering starts the workplace screen; the test builds
        // that screen from the same intent so that its extras carry over.
        register.findViewById(R.id.txt_quick_phone_register).performClick();
        Intent next = shadowOf(register).getNextStartedActivity();
        assertEquals(SelectWorkSpaceAndpersonActivity.class.getName(), next.getComponent().getClassName());

        SelectWorkSpaceAndpersonActivity select = Robolectric.buildActivity(SelectWorkSpaceAndpersonActivity.class, next).setup().get();
        type(select, R.id.edit_real_name, "刘洋");
        // Submitting with only a name gives the toast asking for a department, which shows the
        // missing picks are checked before anything is sent.
        select.findViewById(R.id.txt_quick_register).performClick();
        TestBackend.waitFor(() -> "请选择科室".equals(ShadowToast.getTextOfLatestToast()));
        // Picks department row 1, title row 2 and studio row 3; the final checks tie that studio
        // to code ST04 with the chief position. The test never checks radio_check itself, so the
        // wait lets the app finish setting it after the studio pick.
        pick(select, R.id.layout_profession, 1);
        pick(select, R.id.layout_positional_titles, 2);
        pick(select, R.id.layout_work_space, 3);
        TestBackend.waitFor(() -> ((android.widget.RadioButton) select.findViewById(R.id.radio_check)).isChecked());
        select.findViewById(R.id.txt_quick_register).performClick();
        // A successful registration opens the login screen and shows a success toast.
        TestBackend.waitFor(() -> shadowOf(select).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(select).getNextStartedActivity().getComponent().getClassName());
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());

        // Logs in with the new number and password; the stored login then carries the chief
        // position and the studio code chosen above.
        LoginActivity login = SignInTest.login("13800000009", "pw9999");
        TestBackend.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(HomeActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertEquals("首席医生", Global.getInstance().getLoginInfo().getStudioPositionType());
        assertEquals("ST04", Global.getInstance().getLoginInfo().getStudioCode());
    }

    @Test
    public void aResetPasswordNeedsTheCodeAndThenLogsIn() {
        ForgetPasswordActivity forget = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
        type(forget, R.id.edit_forget_input_phone_number, "13800000002");
        forget.findViewById(R.id.txt_get_identifying_code).performClick();
        // Waits until the backend has issued a code for this number.
        TestBackend.waitFor(() -> backend.smsCode("13800000002") != null);
        type(forget, R.id.edit_forget_new_login_password, "newpw2");
        type(forget, R.id.edit_forget_confirm_new_login_password, "newpw2");
        // Picks a code that differs from the issued one (111111 if the issued code is 000000,
        // otherwise 000000), so the first submit has to fail.
        type(forget, R.id.edit_forget_input_identifying_code, "000000".equals(backend.smsCode("13800000002")) ? "111111" : "000000");
        forget.findViewById(R.id.edit_quick_found).performClick();
        TestBackend.waitFor(() -> "找回密码失败".equals(ShadowToast.getTextOfLatestToast()));

        // With the issued code the reset succeeds, and the activity finishes with a result intent
        // that carries the account and the new password.
        type(forget, R.id.edit_forget_input_identifying_code, backend.smsCode("13800000002"));
        forget.findViewById(R.id.edit_quick_found).performClick();
        TestBackend.waitFor(forget::isFinishing);
        Intent result = shadowOf(forget).getResultIntent();
        assertEquals("13800000002", result.getStringExtra("account"));
        assertEquals("newpw2", result.getStringExtra("password"));

        // Logging in with the new password sets the global login.
        LoginActivity login = SignInTest.login("13800000002", "newpw2");
        TestBackend.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertTrue(Global.getInstance().isLogin());
    }
}
