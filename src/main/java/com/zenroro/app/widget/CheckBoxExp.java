/*
 * Plain CheckBox subclass that only passes its context and XML attributes to the parent.
 */
package com.zenroro.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

/**
 * 同意条款的勾选框
 */
public class CheckBoxExp extends CheckBox {

	public CheckBoxExp(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
