/*
 * Walks the app from the welcome activity, handling one screen at a time for up to 20 screens. For
 * each screen it runs the looper until things settle, prints the screen's visible text, applies
 * the input steps aimed at that screen and prints any toast. It then follows the intent that the
 * activity, or failing that the application, started next, and stops when there is none. settle,
 * type, print and collect work on views through the real activity window, and ids are looked up by
 * name at runtime.
 */
package com.zenroro.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.zenroro.app.activity.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * The phone's part of the start command (README): launches the launcher activity, lets the looper
 * run, prints each screen that opens with its visible text, and types into a screen as
 * -Dinput="ScreenName:view_id=text;click=view_id|ScreenName:..." says (click=* taps the first
 * clickable view).
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void run() throws Exception {
        // With no input the split gives one empty step, which matches no screen name, so nothing
        // is typed.
        String input = System.getProperty("input", "");
        Activity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // The limit of 20 ends a run in which screens keep starting one another.
        for (int screens = 0; activity != null && screens < 20; screens++) {
            settle();
            print(activity);
            // Every step whose prefix matches the screen's simple class name is applied in input
            // order, so one screen can take several steps; for
            // "LoginActivity:edit_user=1;click=txt_quick_login", type receives
            // "edit_user=1;click=txt_quick_login".
            for (String step : input.split("\\|")) {
                if (step.startsWith(activity.getClass().getSimpleName() + ":")) {
                    type(activity, step.substring(step.indexOf(':') + 1));
                    settle();
                    if (ShadowToast.getTextOfLatestToast() != null) {
                        System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
                    }
                }
            }
            // getNextStartedActivity consumes the intent, and screens started from the application
            // context are looked up there when the activity started none.
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next == null) {
                next = shadowOf(activity.getApplication()).getNextStartedActivity();
            }
            // Builds the next activity from the class named in the intent, passing the intent
            // along; when there is no intent, activity becomes null and the loop ends.
            activity = next == null ? null : (Activity) Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        }
    }

    /**
     * Thirty rounds of 200 ms of looper time plus 50 ms of real sleep: about 6 s of posted work
     * and 1.5 s of wall time for background answers to post back.
     */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(50);
        }
    }

    /**
     * Actions are separated by ';' and each is split at its first '=' only, so typed text may
     * itself contain '=': "edit_password=a=b" types "a=b". The key "click" taps the named view, or
     * the first clickable view for "*"; any other key is a view id whose EditText gets the text.
     */
    private static void type(Activity activity, String actions) {
        for (String action : actions.split(";")) {
            String[] kv = action.split("=", 2);
            if (kv[0].equals("click")) {
                System.out.println("  [tap " + kv[1] + "]");
                View target = kv[1].equals("*") ? firstClickable(activity.getWindow().getDecorView())
                        : activity.findViewById(id(activity, kv[1]));
                target.performClick();
            } else {
                System.out.println("  [type " + kv[0] + " = " + kv[1] + "]");
                ((EditText) activity.findViewById(id(activity, kv[0]))).setText(kv[1]);
            }
        }
    }

    /**
     * Depth-first with the parent before its children: a view is returned if it is clickable and
     * visible, otherwise its children are searched in order; null if none is found.
     */
    private static View firstClickable(View view) {
        if (view.isClickable() && view.getVisibility() == View.VISIBLE) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = firstClickable(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Resolves an id name such as "edit_user" to the app's resource id.
     */
    private static int id(Activity activity, String name) {
        return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
    }

    /**
     * Prints a header with the class name and title, then the text lines, then the latest toast if
     * there is one.
     */
    private static void print(Activity activity) {
        System.out.println("== screen: " + activity.getClass().getSimpleName() + " (" + activity.getTitle() + ")");
        StringBuilder text = new StringBuilder();
        collect(activity.getWindow().getDecorView(), text);
        System.out.print(text);
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
        }
    }

    /**
     * Skips invisible views together with their subtrees. A TextView prints its text, or its hint
     * in parentheses when the text is empty, and EditText lines are wrapped in brackets: an empty
     * field with hint "phone" prints "[(phone)]". Views with neither text nor hint print nothing.
     */
    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView t = (TextView) view;
            String shown = t.getText().length() > 0 ? t.getText().toString() : (t.getHint() == null ? "" : "(" + t.getHint() + ")");
            if (shown.length() > 0) {
                out.append("  ").append(view instanceof EditText ? "[" + shown + "]" : shown).append('\n');
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
