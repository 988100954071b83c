/*
 * Plain FrameLayout subclass whose constructor only passes context and XML attributes to the
 * parent.
 */
package com.zenroro.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 页面的根布局
 */
public class DragLayout extends FrameLayout {

	public DragLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
