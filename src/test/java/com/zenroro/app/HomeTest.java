/*
 * Walks the three tabs of HomeActivity as a signed-in doctor, waiting for each tab to change the
 * action bar title. On the last tab it checks the profile fields. It then logs out through a
 * confirm dialog and checks that Global, EMClient and the next started screen all show a
 * signed-out state. findButton is a reusable depth-first search that finds a dialog button by its
 * label.
 */
package com.zenroro.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.zenroro.app.activity.HomeActivity;
import com.zenroro.app.activity.LoginActivity;
import com.zenroro.app.global.Global;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @After
    public void tearDown() {
        EMClient.getInstance().logout(false, null);
        Global.getInstance().clear();
    }

    /**
     * Searches depth first and returns the first Button whose text equals the given label. It
     * returns null if no such button exists, so a caller that clicks on the result throws when the
     * label is missing.
     */
    static Button findButton(View view, String text) {
        if (view instanceof Button && text.contentEquals(((Button) view).getText())) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = findButton(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void tabsShowTheirPagesAndTheMeTabLogsOut() {
        TestBackend.start();
        TestBackend.loginAs("13800000001");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TextView title = (TextView) home.getActionBar().getCustomView().findViewById(R.id.title);
        // The title is set asynchronously when the page loads, so the test polls for it instead of
        // asserting once.
        TestBackend.waitFor(() -> "我的患者".contentEquals(title.getText()));

        RadioGroup tabs = (RadioGroup) home.findViewById(R.id.radio_group_home);
        tabs.getChildAt(1).performClick();
        TestBackend.waitFor(() -> "医生工作室".contentEquals(title.getText()));

        tabs.getChildAt(2).performClick();
        TestBackend.waitFor(() -> "我".contentEquals(title.getText()));
        TextView name = (TextView) home.findViewById(R.id.txt_name);
        // The profile name arrives from the backend after the tab opens, so the test waits for it
        // before the studio field is asserted.
        TestBackend.waitFor(() -> "王建国".contentEquals(name.getText()));
        assertEquals("心脏健康工作室", ((TextView) home.findViewById(R.id.txt_belong_work_space)).getText().toString());

        // Logging out needs confirmation: the tap only opens a dialog, and its "确定" button
        // performs the logout.
        home.findViewById(R.id.txt_logout).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        findButton(dialog.getWindow().getDecorView(), "确定").performClick();
        // After confirming, the login flag is cleared, the chat client has no current user, and
        // the application starts LoginActivity.
        assertFalse(Global.getInstance().isLogin());
        assertEquals(null, EMClient.getInstance().getCurrentUser());
        assertEquals(LoginActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }
}
