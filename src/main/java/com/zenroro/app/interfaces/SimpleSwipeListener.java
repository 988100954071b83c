/*
 * No-op SwipeListener, so a subclass overrides only the callbacks it needs, as SwipeItemMangerImpl
 * does.
 */
package com.zenroro.app.interfaces;

import com.zenroro.app.widget.SwipeLayout;

/**
 * SwipeLayout 的监听，按需覆盖
 */
public class SimpleSwipeListener implements SwipeLayout.SwipeListener {

	@Override
	public void onOpen(SwipeLayout layout) {
	}

	@Override
	public void onClose(SwipeLayout layout) {
	}
}
