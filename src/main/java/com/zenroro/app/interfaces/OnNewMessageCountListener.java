/*
 * Callback interface signalling that a new-message count has changed.
 */
package com.zenroro.app.interfaces;

public interface OnNewMessageCountListener {
    void onNewMessageCountChange();
}
