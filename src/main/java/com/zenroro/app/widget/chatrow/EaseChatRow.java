/*
 * Base for one chat list row built around a message. The constructor stores the message, position
 * and adapter, then calls the subclass hooks in a fixed order: inflate, find views, set up. It
 * also routes clicks on a child with id bubble to onBubbleClick.
 */
package com.zenroro.app.widget.chatrow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.hyphenate.chat.EMMessage;
import com.zenroro.app.R;

/**
 * 聊天列表中的一行：子类填充布局、找控件、设值；点击气泡（id bubble）时调用 onBubbleClick
 */
public abstract class EaseChatRow extends LinearLayout {
	protected LayoutInflater inflater;
	protected Context context;
	protected BaseAdapter adapter;
	protected EMMessage message;
	protected int position;

	public EaseChatRow(Context context, EMMessage message, int position, BaseAdapter adapter) {
		super(context);
		this.context = context;
		this.message = message;
		this.position = position;
		this.adapter = adapter;
		inflater = LayoutInflater.from(context);
		onInflatView();
		onFindViewById();
		// Looked up after onInflatView, so the bubble must come from the inflated layout; a row
		// without one gets no click handling.
		View bubble = findViewById(R.id.bubble);
		if (bubble != null) {
			bubble.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					onBubbleClick();
				}
			});
		}
		onSetUpView();
	}

	protected abstract void onInflatView();

	protected abstract void onFindViewById();

	protected abstract void onUpdateView();

	protected abstract void onSetUpView();

	protected abstract void onBubbleClick();
}
