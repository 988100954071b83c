/*
 * Horizontal pager for guide screens: each child is laid out one full width after the previous
 * one, and the view scrolls by whole widths. Moves drag the content, and on release either the
 * velocity or the position picks a page. snapToScreen starts a Scroller animation, which
 * computeScroll steps frame by frame, and tells the listener the page and whether it is the last.
 * mCurScreen keeps the page across relayouts.
 */
package com.zenroro.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * 引导页：子视图横向排列，一屏一页，左右滑动翻页
 */
public class GuideScrollLayout extends ViewGroup {
	private static final int SNAP_VELOCITY = 600;
	private final Scroller mScroller;
	private VelocityTracker mVelocityTracker;
	private int mCurScreen;
	private float mLastMotionX;
	private OnViewChangeListener mOnViewChangeListener;

	public interface OnViewChangeListener {
		void onViewChange(int view, boolean isEnd);
	}

	public GuideScrollLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context);
	}

	public void setOnViewChangeListener(OnViewChangeListener listener) {
		mOnViewChangeListener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		for (int i = 0; i < getChildCount(); i++) {
			// Each child gets the parent's own measure specs, so it takes the full page size.
			getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(i * width, 0, (i + 1) * width, child.getMeasuredHeight());
		}
		// Keeps the current page in view after a relayout, such as a size change.
		scrollTo(mCurScreen * width, 0);
	}

	public void snapToScreen(int whichScreen) {
		// Clamped to valid pages; with no children the result is 0.
		whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
		int delta = whichScreen * getWidth() - getScrollX();
		// The duration in ms equals the distance in px, so a 1080 px move takes 1080 ms.
		mScroller.startScroll(getScrollX(), 0, delta, 0, Math.abs(delta));
		mCurScreen = whichScreen;
		invalidate();
		if (mOnViewChangeListener != null) {
			mOnViewChangeListener.onViewChange(mCurScreen, mCurScreen == getChildCount() - 1);
		}
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
			postInvalidate();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(event);
		float x = event.getX();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (!mScroller.isFinished()) {
				mScroller.abortAnimation();
			}
			mLastMotionX = x;
			break;
		case MotionEvent.ACTION_MOVE:
			// The content follows the finger: moving left by 30 px scrolls the content 30 px to
			// the right.
			scrollBy((int) (mLastMotionX - x), 0);
			mLastMotionX = x;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mVelocityTracker.computeCurrentVelocity(1000);
			float velocityX = mVelocityTracker.getXVelocity();
			// A positive velocity is a rightward fling and goes back a page. Any speed over 600
			// px/s flips a page whatever the position.
			if (velocityX > SNAP_VELOCITY) {
				snapToScreen(mCurScreen - 1);
			} else if (velocityX < -SNAP_VELOCITY) {
				snapToScreen(mCurScreen + 1);
			} else {
				// Otherwise it snaps to the nearest page: width 1080 and scroll 600 give (600 +
				// 540) / 1080 = 1. The max guards against a zero width.
				snapToScreen((getScrollX() + getWidth() / 2) / Math.max(1, getWidth()));
			}
			// The tracker goes back to the pool and is obtained again on the next gesture.
			mVelocityTracker.recycle();
			mVelocityTracker = null;
			break;
		}
		return true;
	}
}
