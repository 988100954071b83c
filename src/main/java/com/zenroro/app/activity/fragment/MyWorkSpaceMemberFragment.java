/*
 * Shows the members of the logged-in doctor's studio as a list under a header with the studio logo
 * and remark, filtered by a search box. loadData posts the doctor code, and onSuccess stores the
 * returned members, fills the header and creates or refreshes the adapter. The list is reloaded
 * each time the visibility hint changes after the view exists, and whenever Global reports a new
 * message count. That listener is registered in onViewCreated and removed in onDestroy. Tapping a
 * member opens a chat with them unless the member is the current chat user.
 */
package com.zenroro.app.activity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.hyphenate.chat.EMClient;
import com.zenroro.app.R;
import com.zenroro.app.activity.ChatActivity;
import com.zenroro.app.domain.MyWorkSpaceMemberInfo;
import com.zenroro.app.domain.MyWorkSpaceMemberListInfo;
import com.zenroro.app.domain.Normal;
import com.zenroro.app.global.Global;
import com.zenroro.app.interfaces.OnNewMessageCountListener;
import com.zenroro.app.utils.ConnectionUtils;
import com.zenroro.app.utils.ImageLoadUtils;
import com.zenroro.app.utils.http.RequestParams;
import com.zenroro.app.utils.sort.ClearEditText;
import com.zenroro.app.utils.sort.PinyinComparatorWork;
import com.zenroro.app.widget.adapter.WorkSpaceMemberAdapter;

import java.util.ArrayList;
import java.util.List;

public class MyWorkSpaceMemberFragment extends BaseFragment implements OnNewMessageCountListener, ConnectionUtils.ResponseHandler<MyWorkSpaceMemberListInfo>, AdapterView.OnItemClickListener, TextWatcher {

	public static final String K_SHARE = "illness_share";
	private ListView sortListView;
	/**
	 * 上面的为空的TextView
	 */
	private TextView tvNofriends,title;
	private LinearLayout titleLayout;
	/**
	 * 根据拼音来排列数据的类
	 */
	private PinyinComparatorWork pinyinComparator;
	private WorkSpaceMemberAdapter workSpaceMemberAdapter;
	private ClearEditText mClearEditText;
	
	private ImageView workSpaceLogo;
	private TextView workSpaceRemark;
	
	/**
	 * Member list from the last successful load. filterData reads from it and hands the adapter
	 * either this list or a subset of it.
	 */
	private ArrayList<MyWorkSpaceMemberInfo> myWorkSpaceMemberInfoList;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.activity_my_work_space_member, null);
	}
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		sortListView = (ListView) findViewById(R.id.country_lvcountry_my_rember);

		// 根据输入框输入值的改变来过滤搜索
		mClearEditText = (ClearEditText) findViewById(R.id.filter_edit_my_rember);

		//实例化header
		RelativeLayout layoutLogo = (RelativeLayout) LayoutInflater.from(mActivity).inflate(R.layout.layout_work_space_logo, null);
		workSpaceLogo = (ImageView)layoutLogo.findViewById(R.id.img_work_space_logo);
		workSpaceRemark = (TextView)layoutLogo.findViewById(R.id.txt_work_space_remark);
		// Added as a header, so list positions are shifted by the header count, which onItemClick
		// subtracts.
		sortListView.addHeaderView(layoutLogo);
		
		loadData();
		
		sortListView.setOnItemClickListener(this);
		mClearEditText.addTextChangedListener(this);
		
		// Each new message count triggers onNewMessageCountChange, which refetches the whole
		// member list.
		Global.getInstance().registerOnNewPostMessageCountListener(this);
	}
	
	private void loadData(){
		RequestParams params = new RequestParams();
		params.put("doctor_code", Global.getInstance().getLoginInfo().getDoctorCode());
		String url = "http://app.example/opo/receiveDoctor/findDoctorStudio";
		// The response arrives through onSuccess or onFailure of this fragment.
		ConnectionUtils.doPostRequest(mActivity, MyWorkSpaceMemberListInfo.class, url, params, false, this, true);
	}
	/**
	 * 根据输入框中的值来过滤数据并更新ListView
	 */
	private void filterData(String filterStr){
		// Nothing to filter until the list has been loaded
		if (myWorkSpaceMemberInfoList == null || workSpaceMemberAdapter == null) {
			return;
		}
		List<MyWorkSpaceMemberInfo> filterDateList = new ArrayList<MyWorkSpaceMemberInfo>();

		// An empty query shows the full list again. Otherwise a member is kept when the query
		// occurs anywhere in the doctor name, case-sensitively; for example "Li" keeps "Li Ming"
		// but not "li ming".
		if (TextUtils.isEmpty(filterStr)) {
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
		myWorkSpaceMemberInfoList = result.getMyWorkSpaceMemberInfoList();

		// The header views are filled on every load, even when the member list is empty.
		ImageLoadUtils.loadImage(result.getStudioLogo(), workSpaceLogo);
		
		workSpaceRemark.setText(result.getStudioRemark());
		// The adapter is created once per list view. Later loads only replace its data, so the
		// header and listener stay attached.
		if (workSpaceMemberAdapter == null || sortListView.getAdapter() == null) {
			workSpaceMemberAdapter = new WorkSpaceMemberAdapter(mActivity, myWorkSpaceMemberInfoList);
			sortListView.setAdapter(workSpaceMemberAdapter);
		} else {
			workSpaceMemberAdapter.updateListView(myWorkSpaceMemberInfoList);
		}
	}
	/**
	 * A failed request leaves the current list and header as they were.
	 */
	@Override
	public void onFailure(int statusCode, String err, Normal errorResponse,
			Throwable error) {
		
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position 0 is the header and gives realPos -1, so taps on it do nothing; the first
		// member is at realPos 0.
		int realPos = position - sortListView.getHeaderViewsCount();
		if(realPos >= 0){
			MyWorkSpaceMemberInfo myWorkSpaceMemberInfo = workSpaceMemberAdapter.getItem(realPos);
			String userId = myWorkSpaceMemberInfo.getDoctorLoginName();
			// Comparing the member's login name with the chat client's current user stops a chat
			// with oneself.
			if(userId.equals(EMClient.getInstance().getCurrentUser())){
				Toast.makeText(getActivity(), R.string.cant_chat_with_yourself, Toast.LENGTH_SHORT).show();
			}else{
				Intent intent = new Intent(mActivity, ChatActivity.class);
				intent.putExtra("userId",myWorkSpaceMemberInfo.getDoctorLoginName());
				intent.putExtra("isPaient", 1);
				startActivity(intent);
			}
		}
	}
	
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Runs on every keystroke. Each query is filtered again from the full list, not from the
		// previous result.
		filterData(s.toString());
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}
	@Override                                          
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// The hint can arrive before onViewCreated, when sortListView is still null, so no request
		// is made until the view exists.
		if(sortListView != null){			
			loadData();
		}
	}
	@Override
	public void onNewMessageCountChange() {
		loadData();
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		Global.getInstance().unRegisterOnNewPostMessageCountListener(this);
	}
}
