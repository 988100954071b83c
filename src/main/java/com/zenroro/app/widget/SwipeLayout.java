/*
 * Row that slides its top child left to reveal a menu child underneath. A horizontal drag of more
 * than 10 px is taken from the children, the surface follows the finger within the menu width, and
 * on release it snaps open or closed. open and close notify swipe listeners only when the state
 * changes. A gesture detector reports double taps, passing true while the row is closed.
 */
package com.zenroro.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 左滑露出菜单的行：第一个子视图是底部菜单（靠右），第二个是表层内容
 */
public class SwipeLayout extends FrameLayout {
	private final List<SwipeListener> swipeListeners = new ArrayList<SwipeListener>();
	private DoubleClickListener doubleClickListener;
	private boolean open;
	private float downX;
	private final GestureDetector gestureDetector;

	public interface SwipeListener {
		void onOpen(SwipeLayout layout);

		void onClose(SwipeLayout layout);
	}

	public interface DoubleClickListener {
		void onDoubleClick(SwipeLayout layout, boolean surface);
	}

	public SwipeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDoubleTap(MotionEvent e) {
				if (doubleClickListener != null) {
					doubleClickListener.onDoubleClick(SwipeLayout.this, !open);
				}
				return true;
			}
		});
	}

	public void addSwipeListener(SwipeListener listener) {
		swipeListeners.add(listener);
	}

	public void setOnDoubleClickListener(DoubleClickListener listener) {
		doubleClickListener = listener;
	}

	private View getSurfaceView() {
		// The last child is the surface. When there are two or more children, the menu is the
		// first.
		return getChildAt(getChildCount() - 1);
	}

	private int getMenuWidth() {
		// With a single child the width is 0, so the surface cannot move.
		return getChildCount() > 1 ? getChildAt(0).getWidth() : 0;
	}

	public boolean isOpen() {
		return open;
	}

	public void open() {
		getSurfaceView().setTranslationX(-getMenuWidth());
		if (!open) {
			open = true;
			// Loops over a copy, so a listener may add listeners during the callback without
			// breaking the loop.
			for (SwipeListener listener : new ArrayList<SwipeListener>(swipeListeners)) {
				listener.onOpen(this);
			}
		}
	}

	public void close() {
		getSurfaceView().setTranslationX(0);
		if (open) {
			open = false;
			for (SwipeListener listener : new ArrayList<SwipeListener>(swipeListeners)) {
				listener.onClose(this);
			}
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		gestureDetector.onTouchEvent(ev);
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
		}
		// Intercepting the move ends the children's handling of the gesture. The downX recorded
		// here on DOWN is the base that onTouchEvent uses.
		return ev.getAction() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - downX) > 10;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		float dx = ev.getX() - downX;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			float base = open ? -getMenuWidth() : 0;
			// Clamped to the range from minus the menu width to 0. With a 200 px menu, an open row
			// dragged right by 50 px sits at -150.
			getSurfaceView().setTranslationX(Math.max(-getMenuWidth(), Math.min(0, base + dx)));
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Snaps at half the menu width: with a 200 px menu, a translation past -100 opens the
			// row and anything else closes it.
			if (getSurfaceView().getTranslationX() < -getMenuWidth() / 2f) {
				open();
			} else {
				close();
			}
			return true;
		default:
			return true;
		}
	}
}
