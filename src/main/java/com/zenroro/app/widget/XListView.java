/*
 * CustomListView that accepts an IXListViewListener, wraps it in an OnRefreshEventListener, and
 * forwards refresh and load-more calls to it.
 */
package com.zenroro.app.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 下拉刷新、上拉加载的列表（IXListViewListener 回调），头部显示上次刷新时间
 */
public class XListView extends CustomListView {

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Uses the same slot as setOnRefreshEventListener, so whichever of the two is called later
	 * wins.
	 */
	public void setXListViewListener(final IXListViewListener listener) {
		setOnRefreshEventListener(new OnRefreshEventListener() {
			@Override
			public void onRefresh() {
				listener.onRefresh();
			}

			@Override
			public void onLoadMore() {
				listener.onLoadMore();
			}
		});
	}

	public void setRefreshTime(String time) {
		setContentDescription("上次刷新：" + time);
	}
}
