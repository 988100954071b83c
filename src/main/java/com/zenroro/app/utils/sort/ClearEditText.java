/*
 * Search box whose right compound drawable is a clear icon. The text watcher shows the icon only
 * while there is text, and a finger lifted over the right padding area empties the field.
 */
package com.zenroro.app.utils.sort;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * 搜索框：有文字时右侧显示清除图标，点击清空
 */
public class ClearEditText extends EditText implements TextWatcher {
	private final Drawable mClearDrawable;

	public ClearEditText(Context context, AttributeSet attrs) {
		super(context, attrs, android.R.attr.editTextStyle);
		mClearDrawable = getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
		// The icon is a square as tall as the text size; setCompoundDrawables uses the drawable's
		// bounds as given, so they must be set first.
		mClearDrawable.setBounds(0, 0, (int) getTextSize(), (int) getTextSize());
		setClearIconVisible(false);
		addTextChangedListener(this);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Index 2 is the right drawable. The hit area is everything right of width minus total
		// right padding, which covers the icon. Clearing fires onTextChanged, which hides the icon
		// again.
		if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
				&& event.getX() > getWidth() - getTotalPaddingRight()) {
			setText("");
		}
		return super.onTouchEvent(event);
	}

	private void setClearIconVisible(boolean visible) {
		Drawable[] drawables = getCompoundDrawables();
		setCompoundDrawables(drawables[0], drawables[1], visible ? mClearDrawable : null, drawables[3]);
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int count, int after) {
		setClearIconVisible(s.length() > 0);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
