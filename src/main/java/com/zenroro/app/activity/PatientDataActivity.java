/*
 * Shows the signed-in doctor's article list in a CustomListView with pull-to-refresh and paged
 * loading, and either opens an article or, in chat mode, returns it to the caller. Intent extras
 * are read once in onCreate and forwarded unchanged to WebViewActivity on each item click. The
 * list's refresh and load-more callbacks set pagerOffset and call loadList. The activity handles
 * the response itself, creating or updating the adapter and turning load-more on or off. When pass
 * is 2, a confirmed long press puts the article's address, title, image, content and code into the
 * result and finishes.
 */
package com.zenroro.app.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.zenroro.app.R;
import com.zenroro.app.domain.Normal;
import com.zenroro.app.domain.PatientDataInfo;
import com.zenroro.app.domain.PatientDataListInfo;
import com.zenroro.app.global.Global;
import com.zenroro.app.utils.ConnectionUtils;
import com.zenroro.app.utils.http.RequestParams;
import com.zenroro.app.widget.AlertDialogExp;
import com.zenroro.app.widget.CustomListView;
import com.zenroro.app.widget.ProgressDialogExp;
import com.zenroro.app.widget.adapter.PatientDataListViewAdapter;

import java.util.ArrayList;

public class PatientDataActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemLongClickListener, ConnectionUtils.ResponseHandler<PatientDataListInfo>, 
		CustomListView.OnRefreshEventListener,AdapterView.OnItemClickListener {
	
	/**
	 * Extra keys; K_ACCOUNT is also the result key that carries the chosen article's address back
	 * to the caller.
	 */
	public static final String USER_ID = "user_id";
	
	public static final String K_ACCOUNT = "account";
	
	// 分页开始数
	private long pagerOffset = 0;
	// 每页显示条数
	private long pagerOpenset = 10;

	private String userId;

	private PatientDataListViewAdapter patientDataListViewAdapter;

	private CustomListView customListView;

	/**
	 * Mode from the k_pass extra, 0 when absent; the value 2 enables the long-press return, and
	 * the value is also passed on to the detail page.
	 */
	private int pass;

	private int isPatient;

	private String patientCode;

	private String patientName;

	private TextView dataNotice;

	private ProgressDialogExp progressDialogExp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_one_notice);
		
		Intent intent = getIntent();
		if (intent != null) {
			userId = intent.getStringExtra(USER_ID);
			pass = intent.getIntExtra("k_pass", 0);
			isPatient = intent.getIntExtra("isPaient", 0);
			patientCode = intent.getStringExtra("patient_code");
			patientName = intent.getStringExtra("patient_name");
		}
		
		progressDialogExp = new ProgressDialogExp(this);
		progressDialogExp.setCancelable(false);
		initView();
		
	}
	
	private void initView() {
		dataNotice = (TextView) findViewById(R.id.txt_data_notice);
		
		customListView = (CustomListView) findViewById(R.id.list_one_notice);
		customListView.setOnRefreshEventListener(this);
		customListView.setOnItemClickListener(this);
		if (pass == 2) { // opened from a chat: a long press sends the article there
			customListView.setOnItemLongClickListener(this);
		}
		// Load-more starts disabled and is only enabled by onSuccess once a full page arrives.
		customListView.setAutoLoadOnBottom(false);
		customListView.setPullLoadEnable(false);
		
	}

	/**
	 * Sends only the offset and the signed-in doctor's code, so Global must hold a LoginInfo
	 * before this runs; the response goes to this activity's onSuccess or onFailure.
	 */
	private void loadList() {
		RequestParams params = new RequestParams();
		params.put("pager_offset", pagerOffset);
		params.put("doctor_code", Global.getInstance().getLoginInfo().getDoctorCode());
		String url="http://app.service.example"+ "/opo/receiveDoctor/findArticlesList";
		ConnectionUtils.doPostRequest(mActivity,
				PatientDataListInfo.class, url,
				params, false, this, true);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		default:
			break;
		}

	}

	@Override
	public void onRefresh() {
		// A refresh always restarts from the first page.
		pagerOffset=0;
		loadList();
	}

	@Override
	public void onLoadMore() {
		// The offset only advances once some data is loaded: after a refresh at 0, two load-mores
		// request offsets 10 and then 20.
		if (patientDataListViewAdapter != null
				&& !patientDataListViewAdapter.isEmpty()) {
			pagerOffset += pagerOpenset;
		}
		loadList();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Item positions are one ahead of adapter indices, so position 1 opens adapter item 0.
		PatientDataInfo patientDataInfo = patientDataListViewAdapter.getItem(position - 1);

		Intent intent_patient = new Intent(mActivity, WebViewActivity.class);
		intent_patient.putExtra("title", "我的资料详情");
		intent_patient.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent_patient.putExtra("user_id", userId);
		intent_patient.putExtra("k_pass", pass);
		intent_patient.putExtra("isPaient", isPatient);
		intent_patient.putExtra("patient_code", patientCode);
		intent_patient.putExtra("patient_name", patientName);
		intent_patient.putExtra("img_url", patientDataInfo.getArticlesUrl());
		intent_patient.putExtra("articles_code",
				patientDataInfo.getArticlesCode());
		intent_patient.putExtra("article_title", patientDataInfo.getArticlesTitle());
		intent_patient.putExtra("content", patientDataInfo.getDoctorName());

		// The detail page address is built from the article code; the long-press path returns the
		// same address.
		intent_patient
				.putExtra(
						"url",
						"http://app.service.example"
								+ "/opo/receiveDoctor/findArticles?articles_code="
								+ patientDataInfo.getArticlesCode());

		startActivity(intent_patient);
	}

	@Override
	public void onSuccess(PatientDataListInfo result) {
		ArrayList<PatientDataInfo> patientDataInfoList = result.getPatientDataInfoList();

		if (!patientDataInfoList.isEmpty()) {
			dataNotice.setVisibility(View.GONE);
			customListView.setVisibility(View.VISIBLE);
			if (patientDataListViewAdapter == null) {
				patientDataListViewAdapter = new PatientDataListViewAdapter(mActivity, patientDataInfoList, "key_stock");
				customListView.setAdapter(patientDataListViewAdapter);
			} else {
				// The refresh state is passed before stopRefresh runs below, so the adapter sees
				// which kind of request produced this page.
				patientDataListViewAdapter.updateDataList(patientDataInfoList, customListView.isRefreshing());
			}
			// A short page means there is nothing further: 7 items (fewer than 10) turns load-more
			// off, while exactly 10 keeps it on.
			if( result.getPatientDataInfoList().size() < pagerOpenset) {
				customListView.setAutoLoadOnBottom(false);
				customListView.setPullLoadEnable(false);
			} else {
				customListView.setAutoLoadOnBottom(true);
				customListView.setPullLoadEnable(true);
			}
			// 判断是否在下拉刷新状态
			if (customListView.isRefreshing()) {
				customListView.stopRefresh(true);
			}
			// 判断是否在上拉加载状态
			if (customListView.isLoading()) {
				customListView.stopLoadMore();
			}

		} else {
			// 判断是否在下拉刷新状态
			if (customListView.isRefreshing()) {
				// An empty refresh hides the list, which lets the empty-data notice below appear.
				customListView.setVisibility(View.GONE);
				customListView.stopRefresh();
			}
			// 判断是否在上拉加载状态
			if (customListView.isLoading()) {
				// An empty next page ends paging and tells the user there is no more data.
				customListView.stopLoadMore();
				customListView.setPullLoadEnable(false);
				customListView.setAutoLoadOnBottom(false);
				mActivity.showToast(R.string.not_has_data);
			}
			// The notice appears whenever the list is not on screen, such as after an empty
			// refresh.
			if( !customListView.isShown() ) {
				dataNotice.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onFailure(int statusCode, String err, Normal errorResponse,
			Throwable error) {
		// 判断是否在下拉刷新状态
		if (customListView.isRefreshing()) {
			customListView.stopRefresh(true, false);
		}
		// 判断是否在上拉加载状态
		if (customListView.isLoading()) {
			// A failed load-more steps the offset back by one page, for example from 20 to 10, so
			// the next load-more asks for 20 again.
			pagerOffset -= pagerOpenset;
			customListView.stopLoadMore();
			customListView.setAutoLoadOnBottom(false);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshes on every resume, including the first one after onCreate and each return from
		// the detail page.
		customListView.startRefresh();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			final int position, long id) {
		new AlertDialogExp(mActivity)
				.setTitle(R.string.is_send_patient_data)
				.setPositiveButton(R.string.confirm,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// Looks up the item with the same one-row shift as onItemClick.
								PatientDataInfo patientDataInfo = patientDataListViewAdapter.getItem(position - 1);

								String myUrl = "http://app.service.example"
										+ "/opo/receiveDoctor/findArticles?articles_code="
										+ patientDataInfo.getArticlesCode();

								Intent intent = new Intent();
								intent.putExtra(K_ACCOUNT, myUrl);
								intent.putExtra("share_title", patientDataInfo.getArticlesTitle());
								intent.putExtra("share_img_url", patientDataInfo.getArticlesUrl());
								intent.putExtra("share_content", patientDataInfo.getDoctorName());
								intent.putExtra("articles_code", patientDataInfo.getArticlesCode());
								// The caller receives RESULT_OK with the article details, and this
								// screen closes.
								setResult(RESULT_OK, intent);
								finish();
							}
						})
				.setNegativeButton(R.string.cancel,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
							}
						}).show();
		// Returning true consumes the long press, so onItemClick does not also fire for it.
		return true;
	}
}
