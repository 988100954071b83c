/*
 * Lists the doctors of one studio, shows the studio's logo and remark as a list header, and lets
 * the user filter the doctors by name and open a chat. onCreate reads the studio code, name, logo
 * and remark from the intent and titles the screen with the name. initView adds the header, starts
 * the member request and attaches the click and text listeners. The activity is its own response
 * handler, so onSuccess keeps the full member list, which filterData reads on each keystroke.
 */
package com.zenroro.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenroro.app.R;
import com.zenroro.app.domain.MyWorkSpaceMemberInfo;
import com.zenroro.app.domain.MyWorkSpaceMemberListInfo;
import com.zenroro.app.domain.Normal;
import com.zenroro.app.utils.ConnectionUtils;
import com.zenroro.app.utils.ImageLoadUtils;
import com.zenroro.app.utils.http.RequestParams;
import com.zenroro.app.utils.sort.ClearEditText;
import com.zenroro.app.widget.adapter.WorkSpaceMemberAdapter;

import java.util.ArrayList;
import java.util.List;

public class OtherWorkSpaceMemberActivity extends BaseActivity implements
		ConnectionUtils.ResponseHandler<MyWorkSpaceMemberListInfo>,
		AdapterView.OnItemClickListener, TextWatcher {

	/**
	 * Intent extra keys; only the code is sent to the server, while the name, logo and remark are
	 * shown as the title, header logo and header remark.
	 */
	public static final String KEY_STUDIO_CODE = "studio_code";
	
	public static final String KEY_STUDIO_NAME = "studio_name";
	public static final String KEY_STUDIO_LOGO = "studio_logo";
	public static final String KEY_STUDIO_REMARK = "studio_remark";
	
	public static final String K_SHARE = "illness_share";

	private ListView sortListView;

	private ClearEditText mClearEditText;

	private WorkSpaceMemberAdapter workSpaceMemberAdapter;

	private String studioCode;

	private ImageView workSpaceLogo;
	private TextView workSpaceRemark;
	
	private String title;
	private String logo;
	private String remark;
	
	private ArrayList<MyWorkSpaceMemberInfo> myWorkSpaceMemberInfoList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		if (intent == null) {
			finish();
		} else {
			studioCode = intent.getStringExtra(KEY_STUDIO_CODE);
			
			title = intent.getStringExtra(KEY_STUDIO_NAME);
			logo = intent.getStringExtra(KEY_STUDIO_LOGO);
			remark = intent.getStringExtra(KEY_STUDIO_REMARK);
			
			setContentView(R.layout.activity_other_work_space_member);
			
			setTitle(title, true);

			initView();
		}
	}

	private void initView() {

		sortListView = (ListView) findViewById(R.id.country_lvcountry_other_rember);
		mClearEditText = (ClearEditText) findViewById(R.id.filter_edit_other_rember);
		// The header is inflated without a parent and added before any adapter is set, which older
		// ListView versions require.
		RelativeLayout layoutLogo = (RelativeLayout) LayoutInflater.from(mActivity).inflate(R.layout.layout_work_space_logo, null);
		workSpaceLogo = (ImageView) layoutLogo.findViewById(R.id.img_work_space_logo);
		workSpaceRemark = (TextView) layoutLogo.findViewById(R.id.txt_work_space_remark);
		sortListView.addHeaderView(layoutLogo);
		
		ImageLoadUtils.loadImage(logo, workSpaceLogo );
		workSpaceRemark.setText(remark);
		
		// The request returns later, so the listeners below are attached while the list is still
		// empty.
		loadData();

		sortListView.setOnItemClickListener(this);
		mClearEditText.addTextChangedListener(this);

	}

	private void loadData() {
		RequestParams params = new RequestParams();
		params.put("studio_code", studioCode);
		String url="http://app.service.example"+ "/opo/receiveDoctor/findStudioAndDoctor";
		ConnectionUtils.doPostRequest(mActivity,
				MyWorkSpaceMemberListInfo.class, url,
				params, false, this, true);
	}

	/**
	 * Matching is a case-sensitive substring test on the doctor name: with the filter "an",
	 * "Jiang" is kept and "Andy" is dropped.
	 */
	private void filterData(String filterStr) {
		// nothing to filter until the member list has been loaded
		if (workSpaceMemberAdapter == null || myWorkSpaceMemberInfoList == null) {
			return;
		}
		List<MyWorkSpaceMemberInfo> filterDateList = new ArrayList<MyWorkSpaceMemberInfo>();
		if (TextUtils.isEmpty(filterStr)) {
			// An empty filter hands the adapter the full loaded list object itself rather than a
			// copy.
			filterDateList = myWorkSpaceMemberInfoList;
		} else {
			filterDateList.clear();
			for (MyWorkSpaceMemberInfo sortModel : myWorkSpaceMemberInfoList) {
				String name = sortModel.getDoctorName();
				if (name.indexOf(filterStr.toString()) != -1) {
					filterDateList.add(sortModel);
				}
			}
		}
		workSpaceMemberAdapter.updateListView(filterDateList);
	}

	@Override
	public void onSuccess(MyWorkSpaceMemberListInfo result) {
		// The full list is kept here so that later filtering always starts from every member, not
		// from the last filtered view.
		myWorkSpaceMemberInfoList = result.getMyWorkSpaceMemberInfoList();
		// The first response creates and attaches the adapter; any later response only replaces
		// its data.
		if (workSpaceMemberAdapter == null) {
			workSpaceMemberAdapter = new WorkSpaceMemberAdapter(mActivity,
					myWorkSpaceMemberInfoList);
			sortListView.setAdapter(workSpaceMemberAdapter);
		} else {
			workSpaceMemberAdapter.updateListView(myWorkSpaceMemberInfoList);
		}
	}

	/**
	 * Failures are ignored, which leaves the header alone in the list.
	 */
	@Override
	public void onFailure(int statusCode, String err, Normal errorResponse,
			Throwable error) {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions include the header rows: with one header, position 0 is the logo and gives
		// index -1, which is skipped, while position 3 opens member 2.
		int index = position - sortListView.getHeaderViewsCount();
		if (index >= 0) {
			MyWorkSpaceMemberInfo myWorkSpaceMemberInfo = workSpaceMemberAdapter.getItem(index);
			Intent intent = new Intent(mActivity, ChatActivity.class);
			// ChatActivity receives the member's login name as userId, with isPaient set to 1.
			intent.putExtra("userId", myWorkSpaceMemberInfo.getDoctorLoginName());
			intent.putExtra("isPaient", 1);
			startActivity(intent);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Filtering runs on every character change and uses the full current text.
		filterData(s.toString());
	}

	@Override
	public void afterTextChanged(Editable s) {

	}
}
