/*
 * Shows the logged-in doctor's follow-up records as a paged list and opens one in
 * FlupWebViewActivity when a row is tapped. Each time the screen resumes, it starts a list
 * refresh. The list's onRefresh and onLoadMore callbacks set pagerOffset and call loadList, which
 * posts the doctor, studio and position type with this activity as the response handler. onSuccess
 * builds the adapter on the first non-empty page and updates it afterwards, and it uses the page
 * size to decide whether load-more stays on. onFailure and the empty-result path stop the list's
 * spinners.
 */
package com.zenroro.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.zenroro.app.R;
import com.zenroro.app.domain.FollowUpInfo;
import com.zenroro.app.domain.FollowUpListInfo;
import com.zenroro.app.domain.Normal;
import com.zenroro.app.global.Global;
import com.zenroro.app.utils.ConnectionUtils;
import com.zenroro.app.utils.http.RequestParams;
import com.zenroro.app.widget.CustomListView;
import com.zenroro.app.widget.ProgressDialogExp;
import com.zenroro.app.widget.adapter.FlupLibraryAdapter;

import java.util.ArrayList;

/***
 * 随访库存
 *
 */
public class FlupLibraryActivity extends BaseActivity implements
		View.OnClickListener, ConnectionUtils.ResponseHandler<FollowUpListInfo>,
		CustomListView.OnRefreshEventListener, AdapterView.OnItemClickListener {
	static final String K_ACCOUNT = "account";
	private FlupLibraryAdapter flupLibraryAdapter;
	private CustomListView customListView;
	private TextView dataNotice;
	private ProgressDialogExp progressDialogExp;
	/**
	 * Row offset sent as pager_offset. onRefresh resets it to 0 and onLoadMore advances it by
	 * pagerOpenset, so two load-mores after a refresh request offset 20.
	 */
	private long pagerOffset = 0;
	/**
	 * Page size. A response with fewer rows than this is treated as the last page.
	 */
	private long pagerOpenset = 10;
	/**
	 * Set on every request: 1 when the login's position type equals the literal tested in
	 * loadList, otherwise 2.
	 */
	private int positionType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_one_notice);
		progressDialogExp = new ProgressDialogExp(this);
		progressDialogExp.setCancelable(false);
		initView();
	}

	private void initView() {
		dataNotice = (TextView) findViewById(R.id.txt_data_notice);
		customListView = (CustomListView) findViewById(R.id.list_one_notice);
		customListView.setOnRefreshEventListener(this);
		customListView.setOnItemClickListener(this);
		// Load-more starts off and is switched on only by onSuccess once a full page arrives.
		customListView.setAutoLoadOnBottom(false);
		customListView.setPullLoadEnable(false);
	}

	private void loadList() {
		RequestParams params = new RequestParams();
		params.put("pager_offset", pagerOffset);
		params.put("doctor_code", Global.getInstance().getLoginInfo()
				.getDoctorCode());

		if (Global.getInstance().getLoginInfo().getStudioPositionType()
				.equals("首席医生")) {
			positionType = 1;
		} else {
			positionType = 2;
		}

		params.put("studioposition_type", positionType);
		params.put("studio_code", Global.getInstance().getLoginInfo()
				.getStudioCode());

		String url = "http://service.example/opo/receivePatient/findFollowupList";
		ConnectionUtils.doPostRequest(mActivity, FollowUpListInfo.class, url,
				params, false, this, true);

	}

	@Override
	public void onClick(View v) {
		int v_id = v.getId();
		switch (v_id) {

		default:
			break;
		}
	}

	@Override
	public void onRefresh() {
		pagerOffset = 0;
		loadList();

	}

	@Override
	public void onLoadMore() {
		// The offset moves only when rows are already shown, so a load-more on an empty list asks
		// for offset 0 again.
		if (flupLibraryAdapter != null && !flupLibraryAdapter.isEmpty()) {
			pagerOffset += pagerOpenset;
		}
		loadList();

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// List positions are one ahead of adapter indexes, so position 1 opens adapter item 0.
		FollowUpInfo followUpInfo = flupLibraryAdapter.getItem(position - 1);
		Intent intent_flup = new Intent(mActivity, FlupWebViewActivity.class);
		intent_flup.putExtra(
				FlupWebViewActivity.K_URL,
				"http://service.example/opo/receivePatient/findFollowUp" + "?patient_code="
						+ followUpInfo.getPatientCode() + "&doctor_code="
						+ Global.getInstance().getLoginInfo().getDoctorCode()
						+ "&returncode=1");
		startActivity(intent_flup);
	}

	@Override
	public void onSuccess(FollowUpListInfo result) {
		ArrayList<FollowUpInfo> followUpInfoList = result.getFollowUpInfoList();

		if (!followUpInfoList.isEmpty()) {
			dataNotice.setVisibility(View.GONE);
			customListView.setVisibility(View.VISIBLE);
			if (flupLibraryAdapter == null) {
				flupLibraryAdapter = new FlupLibraryAdapter(mActivity,
						followUpInfoList, "key_stock");
				customListView.setAdapter(flupLibraryAdapter);
			} else {
				// The second argument tells the adapter whether this page answers a refresh or a
				// load-more.
				flupLibraryAdapter.updateDataList(followUpInfoList,
						customListView.isRefreshing());
			}

			// Example: 7 rows is below 10, so loading more is disabled; exactly 10 rows keeps it
			// enabled for the next page.
			if (result.getFollowUpInfoList().size() < pagerOpenset) {
				customListView.setAutoLoadOnBottom(false);
				customListView.setPullLoadEnable(false);
			} else {
				customListView.setAutoLoadOnBottom(true);
				customListView.setPullLoadEnable(true);
			}

			if (customListView.isRefreshing()) {
				customListView.stopRefresh(true);
			}
			if (customListView.isLoading()) {
				customListView.stopLoadMore();
			}
		} else {
			// An empty refresh hides the list so the check below reveals the no-data notice. An
			// empty load-more keeps the existing rows, turns load-more off and only shows a toast.
			if (customListView.isRefreshing()) {
				customListView.setVisibility(View.GONE);
				customListView.stopRefresh();
			}

			if (customListView.isLoading()) {
				customListView.stopLoadMore();
				customListView.setPullLoadEnable(false);
				customListView.setAutoLoadOnBottom(false);
				mActivity.showToast(R.string.not_has_data);
			}
			if (!customListView.isShown()) {
				dataNotice.setVisibility(View.VISIBLE);
			}
		}

	}

	@Override
	public void onFailure(int statusCode, String err, Normal errorResponse,
			Throwable error) {
		if (!customListView.isShown()) {

		}
		// The offset advanced by onLoadMore is not rolled back here, and auto-load is turned off
		// after a failed load-more so it is not retried on its own.
		if (customListView.isRefreshing()) {
			customListView.stopRefresh(true, false);
		}
		if (customListView.isLoading()) {
			customListView.stopLoadMore();
			customListView.setAutoLoadOnBottom(false);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshing on every resume reloads the list when the user comes back from the web view.
		customListView.startRefresh();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
