/*
 * ListView with a text header row for pull-to-refresh and a text footer row for load-more, both
 * hidden at start. A downward drag of more than 120 px from the top starts a refresh. A footer
 * click, or scrolling to the bottom when auto load is on, starts a load. The refreshing and
 * loading flags block repeat calls until the caller calls stopRefresh or stopLoadMore, and a load
 * cannot start during a refresh.
 */
package com.zenroro.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载更多的列表：第一行是刷新头（所以点击位置要减 1），最后一行是加载更多
 */
public class CustomListView extends ListView implements AbsListView.OnScrollListener {
	/**
	 * Raw pixels, not scaled by density.
	 */
	private static final int PULL_DISTANCE = 120;

	public interface OnRefreshEventListener {
		void onRefresh();

		void onLoadMore();
	}

	private OnRefreshEventListener onRefreshEventListener;
	private final TextView header;
	private final TextView footer;
	private boolean refreshing;
	private boolean loading;
	private boolean pullLoadEnable;
	private boolean pullRefreshEnable = true;
	private boolean autoLoadOnBottom;
	private float downY = -1;

	public CustomListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		int pad = (int) (12 * getResources().getDisplayMetrics().density);
		header = new TextView(context);
		header.setGravity(Gravity.CENTER);
		header.setPadding(0, pad, 0, pad);
		header.setText("下拉刷新");
		header.setVisibility(View.GONE);
		// The header is adapter position 0 and is not selectable, so positions seen by item click
		// listeners are one higher than data indexes.
		addHeaderView(header, null, false);
		footer = new TextView(context);
		footer.setGravity(Gravity.CENTER);
		footer.setPadding(0, pad, 0, pad);
		footer.setText("点击加载更多");
		footer.setVisibility(View.GONE);
		footer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		addFooterView(footer, null, false);
		// The list is its own scroll listener. An outside setOnScrollListener call would replace
		// it and stop auto load.
		super.setOnScrollListener(this);
	}

	public void setOnRefreshEventListener(OnRefreshEventListener listener) {
		onRefreshEventListener = listener;
	}

	public void setPullLoadEnable(boolean enable) {
		pullLoadEnable = enable;
		// The footer is shown only while load-more is on, and startLoadMore also checks this flag.
		footer.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	public void setPullRefreshEnable(boolean enable) {
		pullRefreshEnable = enable;
	}

	public void setAutoLoadOnBottom(boolean autoLoad) {
		autoLoadOnBottom = autoLoad;
	}

	public boolean isRefreshing() {
		return refreshing;
	}

	public boolean isLoading() {
		return loading;
	}

	/** 进入刷新状态并通知监听者 */
	public void startRefresh() {
		if (refreshing || onRefreshEventListener == null) {
			return;
		}
		refreshing = true;
		header.setText("正在刷新...");
		header.setVisibility(View.VISIBLE);
		onRefreshEventListener.onRefresh();
	}

	/** 进入加载更多状态并通知监听者 */
	public void startLoadMore() {
		if (loading || refreshing || !pullLoadEnable || onRefreshEventListener == null) {
			return;
		}
		loading = true;
		footer.setText("正在加载...");
		onRefreshEventListener.onLoadMore();
	}

	public void stopRefresh() {
		stopRefresh(true, true);
	}

	public void stopRefresh(boolean updateTime) {
		stopRefresh(updateTime, true);
	}

	public void stopRefresh(boolean updateTime, boolean success) {
		refreshing = false;
		header.setText(success ? "下拉刷新" : "刷新失败");
		// On failure the header stays visible with the failure text until a later successful stop.
		header.setVisibility(success ? View.GONE : View.VISIBLE);
	}

	public void stopLoadMore() {
		loading = false;
		footer.setText("点击加载更多");
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			break;
		case MotionEvent.ACTION_UP:
			// A downY below 0 means no DOWN was seen. The pull counts only if the header row is
			// the first visible one at release. Example: down at 100 and up at 260 gives 160 >
			// 120, which starts a refresh.
			if (pullRefreshEnable && downY >= 0 && getFirstVisiblePosition() == 0 && ev.getY() - downY > PULL_DISTANCE) {
				startRefresh();
			}
			downY = -1;
			break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// totalItemCount includes the header and footer, so more than 2 means at least one data
		// row. The sum reaching the total means the footer row is on screen.
		if (autoLoadOnBottom && totalItemCount > 2 && firstVisibleItem + visibleItemCount >= totalItemCount) {
			startLoadMore();
		}
	}
}
