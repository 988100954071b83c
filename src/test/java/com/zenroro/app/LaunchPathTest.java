/*
 * Follows the launch sequence from WelcomeActivity to the guide or the login screen. It starts
 * from a running backend whose tables the tests can change. WelcomeActivity finishes after
 * asynchronous work, so each test waits for isFinishing before reading the next started intent. A
 * first run goes through GuideFlyActivity, which records that the first run is done. A later
 * launch goes straight to LoginActivity. A newer server version shows an update dialog before
 * either screen is started.
 */
package com.zenroro.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.zenroro.app.activity.GuideFlyActivity;
import com.zenroro.app.activity.LoginActivity;
import com.zenroro.app.activity.WelcomeActivity;
import com.zenroro.app.database.UserDataSqLiteHelper;
import com.zenroro.app.global.Global;
import com.zenroro.app.widget.GuideScrollLayout;
import com.zenroro.backend.Backend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class LaunchPathTest {
    private Backend backend;

    @Before
    public void setUp() {
        backend = TestBackend.start();
    }

    /**
     * Clears Global so the first-run and login state from one test does not leak into the next.
     */
    @After
    public void tearDown() {
        Global.getInstance().clear();
    }

    @Test
    public void firstRunShowsGuideThenLoginWithRememberedAccount() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof DoctorApplication);
        // A remembered login is stored before launch, so LoginActivity has something to prefill.
        new UserDataSqLiteHelper(RuntimeEnvironment.getApplication()).putData("13800000001", "secret1");

        ActivityController<WelcomeActivity> welcome = Robolectric.buildActivity(WelcomeActivity.class).setup();
        TestBackend.waitFor(welcome.get()::isFinishing);
        Intent guide = shadowOf(welcome.get()).getNextStartedActivity();
        assertEquals(GuideFlyActivity.class.getName(), guide.getComponent().getClassName());
        assertTrue(welcome.get().isFinishing());

        GuideFlyActivity guideActivity = Robolectric.buildActivity(GuideFlyActivity.class, guide).setup().get();
        GuideScrollLayout pages = (GuideScrollLayout) guideActivity.findViewById(R.id.guidePages);
        // The finishing button is the first child of the LinearLayout that is the second child of
        // the first guide page. This path depends on the guide page layout.
        FrameLayout page = (FrameLayout) pages.getChildAt(0);
        ((LinearLayout) page.getChildAt(1)).getChildAt(0).performClick();
        Intent login = shadowOf(guideActivity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // Leaving the guide saves the first-run flag, so isFirstRun now reads false.
        assertFalse(Global.getInstance().isFirstRun());

        LoginActivity loginActivity = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
        assertEquals("13800000001", ((EditText) loginActivity.findViewById(R.id.edit_user)).getText().toString());
        assertEquals("secret1", ((EditText) loginActivity.findViewById(R.id.edit_password)).getText().toString());
    }

    @Test
    public void secondLaunchSkipsTheGuide() {
        // The guide screen is set up first. After saveFirstRun, clear makes WelcomeActivity read
        // the saved flag again, as a second launch would.
        Robolectric.buildActivity(GuideFlyActivity.class).setup();
        Global.getInstance().saveFirstRun();
        Global.getInstance().clear();

        ActivityController<WelcomeActivity> welcome = Robolectric.buildActivity(WelcomeActivity.class).setup();
        TestBackend.waitFor(welcome.get()::isFinishing);
        Intent next = shadowOf(welcome.get()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aLaunchOffersTheServersNewerVersionAndCancelGoesOn() {
        // Raising the server's app version to 1.1 makes the launch offer an update. The dialog
        // title shows that version.
        backend.table("app").get(0).put("apphand_version", "1.1");
        ActivityController<WelcomeActivity> welcome = Robolectric.buildActivity(WelcomeActivity.class).setup();
        TestBackend.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("请升级APP至版本1.1", shadowOf(dialog).getTitle().toString());
        // The welcome screen stays open while the dialog is up. Only after the negative button
        // does it finish and start the guide, which is the first-run path.
        assertFalse(welcome.get().isFinishing());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        TestBackend.waitFor(welcome.get()::isFinishing);
        assertEquals(GuideFlyActivity.class.getName(), shadowOf(welcome.get()).getNextStartedActivity().getComponent().getClassName());
    }
}
