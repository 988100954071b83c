/*
 * Keeps search history read from SharedPreferences as one comma-separated string and gives a list
 * view only the entries that contain the current filter text. initSearchHistory reloads the full
 * history and reapplies the last filter. performFiltering rebuilds the visible subset in history
 * order, capped by maxMatch, and notifies the list. Each row shows the entry text and puts the
 * entry in the tag of its fill view, so the shared click listener can tell which entry was tapped.
 */
package com.zenroro.app.widget.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenroro.app.R;
import com.zenroro.app.activity.SearchActivity;
import com.zenroro.app.domain.SearchData;

import java.util.ArrayList;
import java.util.List;

/**
 * 类的作用:搜索历史适配器，历史存于 SharedPreferences "search_history"，以逗号分隔、最新在前
 */
public class SearchAdapter extends BaseAdapter {
	private final Context mContext;
	private final int maxMatch;
	private final View.OnClickListener onClickListener;
	/**
	 * Full history in stored order; shown holds only the filtered subset, and getCount, getItem
	 * and getView read that subset.
	 */
	private final List<SearchData> history = new ArrayList<SearchData>();
	private List<SearchData> shown = new ArrayList<SearchData>();
	/**
	 * Last applied filter, kept so that a reload of the history reapplies it.
	 */
	private CharSequence filter = "";

	/** maxMatch 为显示的最多条数，-1 表示不限 */
	public SearchAdapter(Context context, int maxMatch, View.OnClickListener onClickListener) {
		this.mContext = context;
		this.maxMatch = maxMatch;
		this.onClickListener = onClickListener;
		initSearchHistory();
	}

	/** 重新读取搜索历史 */
	public void initSearchHistory() {
		SharedPreferences sp = mContext.getSharedPreferences(SearchActivity.SEARCH_HISTORY, Context.MODE_PRIVATE);
		history.clear();
		// Empty segments are skipped, whether they come from an empty stored value or from
		// consecutive commas; for example "a,,b" gives two entries.
		for (String item : sp.getString(SearchActivity.SEARCH_HISTORY, "").split(",")) {
			if (item.length() > 0) {
				history.add(new SearchData(item));
			}
		}
		performFiltering(filter);
	}

	/** 只显示包含输入文字的历史 */
	public void performFiltering(CharSequence constraint) {
		filter = constraint == null ? "" : constraint;
		// An empty key matches every entry, because contains("") is true.
		String key = filter.toString().trim();
		List<SearchData> result = new ArrayList<SearchData>();
		for (SearchData data : history) {
			// Stops once maxMatch matches are collected: with maxMatch 3 and five matches, only
			// the first three in history order are shown. Any negative value removes the cap, and
			// 0 shows nothing.
			if (maxMatch >= 0 && result.size() >= maxMatch) {
				break;
			}
			if (data.getContent().contains(key)) {
				result.add(data);
			}
		}
		shown = result;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return shown.size();
	}

	@Override
	public Object getItem(int position) {
		return shown.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = LayoutInflater.from(mContext).inflate(R.layout.layout_search_item, null);
		}
		SearchData data = shown.get(position);
		((TextView) view.findViewById(R.id.txt_search_content)).setText(data.getContent());
		View fill = view.findViewById(R.id.txt_search_fill);
		// The tapped entry reaches the listener through this tag.
		fill.setTag(data);
		fill.setOnClickListener(onClickListener);
		return view;
	}
}
