/*
 * Callback interface fired when a user account logs in.
 */
package com.zenroro.app.interfaces;

public interface OnLoginListener {
    /**
     * 登入账户的时候触发
     */
    public void onLogin();
}
