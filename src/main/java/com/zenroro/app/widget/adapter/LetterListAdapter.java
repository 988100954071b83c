/*
 * Base adapter for lists sorted by first letter. Subclasses supply each item's letter and build
 * the rows, and bindLetter shows the letter header only on the first row of each group.
 * updateListView swaps in a new list.
 */
package com.zenroro.app.widget.adapter;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * 类的作用:按拼音首字母分组的列表适配器，分组的第一行显示首字母
 */
public abstract class LetterListAdapter<T> extends BaseAdapter {
	protected List<T> list;
	protected final Context mContext;

	public LetterListAdapter(Context mContext, List<T> list) {
		this.mContext = mContext;
		this.list = list;
	}

	/** 一行的首字母 */
	protected abstract String getSortLetters(T item);

	/**
	 * 当ListView数据发生变化时,调用此方法来更新ListView
	 */
	public void updateListView(List<T> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public T getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/** 首字母第一次出现的位置，没有则返回 -1 */
	public int getPositionForSection(int section) {
		for (int i = 0; i < getCount(); i++) {
			// A linear scan from the top, and each letter must be non-empty. The upper-cased first
			// char is compared as a number, so 'B' matches section 66.
			if (getSortLetters(list.get(i)).toUpperCase().charAt(0) == section) {
				return i;
			}
		}
		return -1;
	}

	/** 分组的第一行显示首字母，其余行隐藏 */
	protected void bindLetter(TextView tvLetter, int position) {
		String letter = getSortLetters(list.get(position));
		// Example with letters A, A, B: row 1 finds the first 'A' at 0 and is hidden, while row 2
		// is the first 'B' and is shown.
		if (position == getPositionForSection(letter.charAt(0))) {
			tvLetter.setVisibility(View.VISIBLE);
			tvLetter.setText(letter);
		} else {
			tvLetter.setVisibility(View.GONE);
		}
	}
}
