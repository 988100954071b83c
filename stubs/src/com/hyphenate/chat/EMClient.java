// Stand-in for the Hyphenate chat SDK's client (a chat server with sign-in). State lives in memory
// on the device: login records the current user and fails on an empty name.
package com.hyphenate.chat;

import android.text.TextUtils;

import com.hyphenate.EMCallBack;

public class EMClient {
    public static final int USER_LOGIN_FAILED = 202;
    private static final EMClient instance = new EMClient();

    private final EMChatManager chatManager = new EMChatManager();
    private final EMContactManager contactManager = new EMContactManager();
    private final EMGroupManager groupManager = new EMGroupManager();
    private String currentUser;

    public static EMClient getInstance() {
        return instance;
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public EMContactManager contactManager() {
        return contactManager;
    }

    public EMGroupManager groupManager() {
        return groupManager;
    }

    public String getCurrentUser() {
        return currentUser;
    }

    public boolean isLoggedInBefore() {
        return currentUser != null;
    }

    /**
     * Any non-empty password is accepted and no server is contacted; Hyphenate checks the
     * credentials with its server and calls back asynchronously.
     */
    public void login(String username, String password, EMCallBack callback) {
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
            callback.onError(USER_LOGIN_FAILED, "username or password is empty");
            return;
        }
        currentUser = username.toLowerCase();
        callback.onSuccess();
    }

    public void logout(boolean unbindToken, EMCallBack callback) {
        currentUser = null;
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public boolean updateCurrentUserNick(String nick) {
        return currentUser != null;
    }
}
