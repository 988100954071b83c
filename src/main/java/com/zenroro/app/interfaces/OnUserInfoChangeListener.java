/*
 * Callback interface signalling that the user's information has changed.
 */
package com.zenroro.app.interfaces;

public interface OnUserInfoChangeListener {
    public void onUserInfoChange();
}
