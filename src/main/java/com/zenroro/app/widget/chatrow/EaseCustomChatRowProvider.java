/*
 * Lets an adapter add extra chat row kinds: a count of kinds, the kind for each message, and the
 * row built for it.
 */
package com.zenroro.app.widget.chatrow;

import android.widget.BaseAdapter;

import com.hyphenate.chat.EMMessage;

public interface EaseCustomChatRowProvider {
	int getCustomChatRowTypeCount();

    int getCustomChatRowType(EMMessage msg);

    EaseChatRow getCustomChatRow(EMMessage msg, int position, BaseAdapter adapter);

}
