/*
 * Shows the doctor's quick-reply texts in a list with pull-to-refresh and load-more, and returns
 * the text the user taps to the calling screen. loadData posts the current pagerOffset. onRefresh
 * resets the offset to 0, onLoadMore advances it by pagerOpenset, and each then reloads after a
 * one-second delay. onSuccess creates the adapter or passes the new page to it. A tap finishes
 * with RESULT_OK and the reply text under K_SHORT, while the rela_shortcuts_reply view opens
 * EditActivity and a successful edit triggers a reload.
 */
package com.zenroro.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.zenroro.app.R;
import com.zenroro.app.domain.FastReplyInfo;
import com.zenroro.app.domain.FastReplyListInfo;
import com.zenroro.app.domain.Normal;
import com.zenroro.app.global.Global;
import com.zenroro.app.utils.ConnectionUtils;
import com.zenroro.app.utils.http.RequestParams;
import com.zenroro.app.widget.XListView;
import com.zenroro.app.widget.adapter.ShortAnswerListAdapter;

import java.util.ArrayList;

/**
 * 快捷回复列表
 */
public class ShortAnswerActivity extends BaseActivity implements XListView.IXListViewListener, AdapterView.OnItemClickListener,ConnectionUtils.ResponseHandler<FastReplyListInfo>, View.OnClickListener {
	private static final String TAG = ShortAnswerActivity.class.getSimpleName();

	/**
	 * Request code for EditActivity; onActivityResult reloads only when this code comes back with
	 * RESULT_OK.
	 */
	public static final int RESULT_SHORT_ANSWER = 150;
	public static final int SHORT_ANSWER_TYPE = 10;
	public static final String K_SHORT = "key_short";
	
	private Handler mHandler;

	private XListView mListView;
	private ArrayList<String> items = new ArrayList<String>();
	private ShortAnswerListAdapter shortAnswerListAdapter;
	/**
	 * geneItems appends 20 numbered strings on each call and advances start, so start is 20 after
	 * onCreate.
	 */
	private int start = 0;
	/**
	 * Offset sent as pager_offset, where 0 is the first page; each load-more adds pagerOpenset, so
	 * the offset runs 0, 10, 20.
	 */
	private long pagerOffset = 0;
	private long pagerOpenset = 10;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_short_answer);
		initView();
		// Only the refresh and load-more callbacks post through this handler, so it is ready
		// before the user can pull the list.
		mHandler = new Handler();
		geneItems();
	}
	
	private void initView() {
		mListView = (XListView) findViewById(R.id.list_short_answer);
		mListView.setPullLoadEnable(true);
		mListView.setPullRefreshEnable(true);
		mListView.setXListViewListener(this);
        mListView.setOnItemClickListener(this);
        loadData();
	}

	private void loadData() {
		RequestParams params = new RequestParams();
		params.put("pager_offset", pagerOffset);
		params.put("doctor_code", Global.getInstance().getLoginInfo().getDoctorCode());
		String url = "http://app.example/opo/receiveDoctor/findFastReplyList";
        ConnectionUtils.doPostRequest(mActivity, FastReplyListInfo.class, url, params, false, this, true);
	}
	
	private void geneItems() {
		for (int i = 0; i != 20; ++i) {
			items.add("refresh cnt " + (++start));
		}
		Log.i(TAG, "-------------->start = " + start);
	}

	@Override
	public void onRefresh() {
		pagerOffset = 0;
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				loadData();
				if (shortAnswerListAdapter != null) {
					shortAnswerListAdapter.notifyDataSetInvalidated();
				}
				onLoad();
			}
		}, 1000);
	}

	@Override
	public void onLoadMore() {
		if (shortAnswerListAdapter != null) {
			// The offset advances only once replies are shown, so a load-more before any data
			// arrives requests offset 0 again.
			if (!shortAnswerListAdapter.isEmpty()) {
				pagerOffset += pagerOpenset;
			}
		}
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				loadData();
				if (shortAnswerListAdapter != null) {
					shortAnswerListAdapter.notifyDataSetChanged();
				}
				onLoad();
			}
		}, 1000);
	}

	private void onLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
		mListView.setRefreshTime("刚刚");
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rela_shortcuts_reply:
			Intent intent = new Intent(this, EditActivity.class);
			intent.putExtra("input_value", "");
			intent.putExtra("max_ems", 200);
			intent.putExtra("type", SHORT_ANSWER_TYPE);
			intent.putExtra("input_type", InputType.TYPE_CLASS_TEXT);
			intent.putExtra("title", getString(R.string.shortcuts_reply));
			startActivityForResult(intent, RESULT_SHORT_ANSWER);
			break;
		default:
			break;
		}
	}

	@Override
	public void onSuccess(FastReplyListInfo result) {
		ArrayList<FastReplyInfo> fastReplyInfoList = result.getFastReplyInfoList();
		// An empty page leaves the adapter untouched, so loading more past the end keeps the rows
		// already shown.
		if(!fastReplyInfoList.isEmpty()){
			if (shortAnswerListAdapter == null) {
				shortAnswerListAdapter = new ShortAnswerListAdapter(mActivity,fastReplyInfoList);
				mListView.setAdapter(shortAnswerListAdapter);
			} else {
				// The flag is true only when the offset is 0, that is, after a refresh or when an
				// edit reloads the first page.
				shortAnswerListAdapter.updateDataList(fastReplyInfoList, pagerOffset == 0);
			}
		}
	}

	@Override
	public void onFailure(int statusCode, String err, Normal errorResponse, Throwable error) {
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The click position is lowered by one before it indexes the adapter; for example,
		// position 1 reads the adapter's first reply.
		FastReplyInfo fastReplyInfo = shortAnswerListAdapter.getItem(position - 1);
		Intent data  = new Intent();
		data.putExtra(K_SHORT, fastReplyInfo.getFastreplyContent());
		setResult(RESULT_OK, data);
		finish();
	}
	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reloads at the current pagerOffset so that a reply just saved in EditActivity can
		// appear.
		if(resultCode == RESULT_OK && requestCode == RESULT_SHORT_ANSWER){
			loadData();
		}
	}

}
