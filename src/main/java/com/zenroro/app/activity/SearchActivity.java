/*
 * Shows a search box above a list of past searches kept in SharedPreferences, and filters that
 * list on every keystroke. Pressing search, or picking a history entry (which simulates the
 * press), stores the term at the front of the history, reloads the adapter and posts the term to
 * the storage lookup endpoint. The activity itself is the response handler for that request.
 */
package com.zenroro.app.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zenroro.app.R;
import com.zenroro.app.database.ProductDataSqLiteHelper;
import com.zenroro.app.domain.LoginInfo;
import com.zenroro.app.domain.Normal;
import com.zenroro.app.domain.SearchData;
import com.zenroro.app.utils.ConnectionUtils;
import com.zenroro.app.utils.http.RequestParams;
import com.zenroro.app.widget.adapter.SearchAdapter;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 搜索界面
 */
public class SearchActivity extends Activity implements View.OnClickListener, TextWatcher, ConnectionUtils.ResponseHandler<LoginInfo> {
    /**
     * Serves both as the preferences file name and as the key of the comma-joined history string
     * inside it.
     */
    public static final String SEARCH_HISTORY = "search_history";
    private TextView searchButton;
    private EditText edit;
    private SearchAdapter searchAdapter;
    private ListView searchHistoryList;
    private ProductDataSqLiteHelper productDataSqLiteHelper;

    /**
     * Sent as the paging parameter of each stock request; this class never changes it from 0.
     */
    private long pagerOffset = 0;
    private long pagerOpenset = Integer.MAX_VALUE;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_goods_search);
		initView();
		productDataSqLiteHelper = new ProductDataSqLiteHelper(this);
	}

    private void initView() {
		searchButton = (TextView) findViewById(R.id.search_button);
		edit = (EditText) findViewById(R.id.auto_edit);
		searchHistoryList = (ListView) findViewById(R.id.search_history_listview);
		edit.addTextChangedListener(this);
		searchButton.setOnClickListener(this);
		// The adapter also receives this activity, which handles every click other than the search
		// button in the else branch of onClick.
		searchAdapter = new SearchAdapter(this, -1, this);
		searchHistoryList.setAdapter(searchAdapter);
		searchHistoryList.setOnItemClickListener(myOnItemClickListener);
	}

	AdapterView.OnItemClickListener myOnItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			if (parent.getAdapter() == searchAdapter) {//点击的是搜索历史，则填入关键字并搜索
				SearchData item = (SearchData) searchAdapter.getItem(position);
				edit.setText(item.getContent());
				// Going through performClick runs the same path as a manual press: the history is
				// saved, the adapter reloads and the request is sent.
				searchButton.performClick();//模拟点击搜索按钮。然后点击搜索的监听事件时加载数据
			}
		}
	};

	/**
	 * 加载库存
	 */
	private void loadStockList(String pro_name_key) {
		RequestParams params = new RequestParams();
		params.put("pager_openset", pagerOffset);//分页参数
		params.put("storage_product_name",pro_name_key);//拼接参数
		ConnectionUtils.doPostRequest(SearchActivity.this, LoginInfo.class, "http://pl.example:18080/tpl/receive/findByStorage", params, false, this, true);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.search_button) {//如果是搜索按钮，则保存并且更新缓存数据
			// Saving comes before initSearchHistory so the reloaded list already contains the term
			// just searched.
			saveSearchHistory();
			searchAdapter.initSearchHistory();
			String editStr = edit.getText().toString().trim();
			loadStockList(editStr);
		} else {
			SearchData item = (SearchData) v.getTag();
			// Any other clicked view must carry a SearchData tag; clicking it only fills the box
			// and does not search.
			edit.setText(item.getContent());
		}
	}

	/**
	 * 保存搜索历史
	 */
	private void saveSearchHistory() {
		String beforeStr = edit.getText().toString().trim();
		// Blank input is not recorded, but onClick still sends the request with an empty string.
		if (beforeStr.length() < 1) return;

		SharedPreferences sp = getSharedPreferences(SEARCH_HISTORY, Context.MODE_PRIVATE);
		// The history is stored newest first, with a comma after each term: "a,b," splits into [a,
		// b] because split drops trailing empty strings. Searching "b" then gives "b,a,".
		String[] history = sp.getString(SEARCH_HISTORY, "").split(",");
		ArrayList<String> arrayList = new ArrayList<String>(Arrays.asList(history));
		if (arrayList.size() > 0) {//先搜查一遍如果有同样的搜索内容就先删除一条
			for (int i = 0; i < arrayList.size(); i++) {
				String before = arrayList.get(i);
				if (beforeStr.equals(before)) {
					// Only the first equal entry is removed, and the break avoids continuing the
					// loop over indices that have just shifted.
					arrayList.remove(i);
					break;
				}
			}
			arrayList.add(0, beforeStr);//添加到最前面
		}
		if (arrayList.size() > 0) {
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < arrayList.size(); i++) {
				sb.append(arrayList.get(i) + ",");
			}
			sp.edit().putString(SEARCH_HISTORY, sb.toString()).commit();
		} else {
			sp.edit().putString(SEARCH_HISTORY, beforeStr + ",").commit();
		}
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Each edit refilters the history list against the current text.
		searchAdapter.performFiltering(s);//搜索的过滤，searchadapter

	}


	@Override
	public void onSuccess(LoginInfo result) {
	}

	@Override
	public void onFailure(int statusCode, String err, Normal errorResponse, Throwable error) {
		
	}

}
