/*
 * Helpers shared by the tests. start returns the backend after restoring its seed data, so changes
 * a test makes to tables never reach the next caller. loginAs signs a seeded doctor in without the
 * UI, sending the login request and then the chat login, and storing the result in Global. waitFor
 * runs the main looper in small steps until a condition holds or 10 seconds of real time pass.
 */
package com.zenroro.app;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.zenroro.app.domain.LoginInfo;
import com.zenroro.app.domain.Normal;
import com.zenroro.app.global.Global;
import com.zenroro.app.utils.ConnectionUtils;
import com.zenroro.app.utils.MD5Utils;
import com.zenroro.app.utils.http.RequestParams;
import com.zenroro.backend.Backend;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Starts the backend stand-in in-process (once) with its seed data, and waits for the app's requests. */
public final class TestBackend {
    /**
     * Holds static helpers only.
     */
    private TestBackend() {
    }

    public static Backend start() {
        try {
            // reset restores the seed tables, so edits such as the version change in the update
            // test don't leak.
            Backend backend = Backend.start();
            backend.reset();
            return backend;
        } catch (Exception e) {
            // Wraps checked start-up failures so callers need no throws clause.
            throw new IllegalStateException(e);
        }
    }

    /** Logs a seeded doctor in as the login screen does: the stored login and the chat login. */
    public static LoginInfo loginAs(String phone) {
        RequestParams params = new RequestParams();
        params.put("doctor_loginname", phone);
        // The password is always 123456, sent as its MD5 hash, so only seeded doctors with that
        // password can be logged in here.
        params.put("doctor_loginpass", MD5Utils.md5("123456"));
        LoginInfo[] result = new LoginInfo[1];
        // result[0] is read right after this call, so the response has to be delivered before the
        // call returns; a failure throws an AssertionError carrying the server message.
        ConnectionUtils.doPostRequest(RuntimeEnvironment.getApplication(), LoginInfo.class, "http://app.example/opo/receiveHX/login",
                params, false, new ConnectionUtils.ResponseHandler<LoginInfo>() {
                    @Override
                    public void onSuccess(LoginInfo response) {
                        result[0] = response;
                    }

                    @Override
                    public void onFailure(int code, String msg, Normal errorResponse, Throwable throwable) {
                        throw new AssertionError(msg);
                    }
                }, false);
        // The application context is set before the login info is stored.
        Global.getInstance().setApplicationContext(RuntimeEnvironment.getApplication());
        Global.getInstance().setLoginInfo(result[0]);
        // Chat login uses the name and password from the login response; an error throws an
        // AssertionError carrying the chat message.
        EMClient.getInstance().login(result[0].getLoginName(), result[0].getLoginPass(), new EMCallBack() {
            public void onSuccess() {
            }

            public void onError(int code, String error) {
                throw new AssertionError(error);
            }

            public void onProgress(int progress, String status) {
            }
        });
        return result[0];
    }

    /** Runs the main looper until the condition holds (HTTP answers arrive on other threads). */
    public static void waitFor(BooleanSupplier condition) {
        // A 10-second real-time deadline, after which the wait fails.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            // Each round advances looper time by 50 ms and then sleeps 20 ms of real time, so HTTP
            // threads get time to post their results back.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        // After the condition holds, one more idle runs tasks already posted, so callers see the
        // UI work that follows; if the condition is true at once, only this idle runs.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
