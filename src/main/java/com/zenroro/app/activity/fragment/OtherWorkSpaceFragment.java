/*
 * Lists the studios returned for the logged-in doctor's code, sorted by the pinyin of their city,
 * with a letter side bar to jump through the list and a search box to filter it. loadData posts
 * the doctor code. onSuccess copies each studio through filledData, which adds a sort letter, then
 * sorts the copies with PinyinComparatorOtherWork and shows them. Typing filters again from that
 * sorted source list, and touching a side bar letter scrolls to the first studio with that letter.
 * Tapping a studio opens OtherWorkSpaceMemberActivity with its details. The list is refetched
 * whenever the visibility hint changes after the view exists.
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
import android.widget.ListView;
import android.widget.TextView;

import com.zenroro.app.R;
import com.zenroro.app.activity.OtherWorkSpaceMemberActivity;
import com.zenroro.app.domain.Normal;
import com.zenroro.app.domain.WorkSpaceInfo;
import com.zenroro.app.domain.WorkSpaceListInfo;
import com.zenroro.app.global.Global;
import com.zenroro.app.utils.ConnectionUtils;
import com.zenroro.app.utils.http.RequestParams;
import com.zenroro.app.utils.sort.CharacterParser;
import com.zenroro.app.utils.sort.ClearEditText;
import com.zenroro.app.utils.sort.PinyinComparatorOtherWork;
import com.zenroro.app.utils.sort.SideBar;
import com.zenroro.app.widget.adapter.OtherWorkSpaceAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class OtherWorkSpaceFragment extends BaseFragment implements ConnectionUtils.ResponseHandler<WorkSpaceListInfo>, AdapterView.OnItemClickListener, SideBar.OnTouchingLetterChangedListener, TextWatcher {

	public static final String K_SHARE = "illness_share";
	/**
	 * 右侧的侧滑导航
	 */
	private SideBar sideBar;
	private ListView sortListView;
	/**
	 * 显示字母的TextView
	 */
	private TextView dialog;
	/**
	 * 汉字转换成拼音的类
	 */
	private CharacterParser characterParser;
	/**
	 * Sorted studios from the last successful load. filterData always starts from this list, so a
	 * new query never depends on the previous one.
	 */
	private List<WorkSpaceInfo> SourceDateList;
	/**
	 * 根据拼音来排列ListView里面的数据类
	 */
	private PinyinComparatorOtherWork pinyinComparator;
	private OtherWorkSpaceAdapter otherWorkSpaceAdapter;
	private ClearEditText mClearEditText;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.activity_other_work_space, null);
	}
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		//实例化汉字转拼音类
		characterParser = CharacterParser.getInstance();
		pinyinComparator = new PinyinComparatorOtherWork();
		sideBar = (SideBar) findViewById(R.id.sidrbar_other_work_space);
		dialog = (TextView) findViewById(R.id.dialog_other_work_space);
		sideBar.setTextView(dialog);

		sortListView = (ListView) findViewById(R.id.country_lvcountry_other_work_space);

		// 根据输入框输入值的改变来过滤搜索
		mClearEditText = (ClearEditText) findViewById(R.id.filter_edit_other_work_space);

		loadData();
		sortListView.setOnItemClickListener(this);
		mClearEditText.addTextChangedListener(this);
	}
	
	private void loadData(){
		RequestParams params = new RequestParams();
		params.put("doctor_code", Global.getInstance().getLoginInfo().getDoctorCode());
		String url = "https://app.example/opo/receiveDoctor/findNotDoctorStudio";
		ConnectionUtils.doPostRequest(mActivity, WorkSpaceListInfo.class, url, params, false, this, true);
	}
	/**
	 * 填充数据
	 */
	private List<WorkSpaceInfo> filledData(List<WorkSpaceInfo> date){
		// Builds new WorkSpaceInfo objects rather than reusing the response items. It copies only
		// the name, remark, city, logo and code, then adds a sort letter taken from the city, not
		// the studio name, so studios are grouped by city.
		List<WorkSpaceInfo> mSortList = new ArrayList<WorkSpaceInfo>();
		for(int i=0; i<date.size(); i++){
			WorkSpaceInfo otherWorkSpaceInfo = new WorkSpaceInfo();
			otherWorkSpaceInfo.setStudioName(date.get(i).getStudioName());
			otherWorkSpaceInfo.setStudioRemark(date.get(i).getStudioRemark());
			otherWorkSpaceInfo.setCity(date.get(i).getCity());
			otherWorkSpaceInfo.setStudioLogo(date.get(i).getStudioLogo());
			otherWorkSpaceInfo.setStudioCode(date.get(i).getStudioCode());
			//汉字转换成拼音
			String pinyin = characterParser.getSelling(date.get(i).getCity());
			// The sort letter is the upper-cased first letter of the city's pinyin, for example
			// "b..." gives "B". Anything outside A–Z, such as a digit or an empty city, gives "#".
			String sortString = pinyin.isEmpty() ? "#" : pinyin.substring(0, 1).toUpperCase();
			if (sortString.matches("[A-Z]")) {
				otherWorkSpaceInfo.setSortLetters(sortString.toUpperCase());
			} else {
				otherWorkSpaceInfo.setSortLetters("#");
			}

			mSortList.add(otherWorkSpaceInfo);
		}
		return mSortList;

	}
	/**
	 * 根据输入框中的值来过滤数据并更新ListView
	 */
	private void filterData(String filterStr){
		// Nothing to filter until the list has been loaded
		if (SourceDateList == null || otherWorkSpaceAdapter == null) {
			return;
		}
		List<WorkSpaceInfo> filterDateList = new ArrayList<WorkSpaceInfo>();

		// An empty query shows the whole source list. Otherwise a studio is kept when the query
		// appears anywhere in its city name or is a prefix of the city's pinyin from getSelling.
		if (TextUtils.isEmpty(filterStr)) {
			filterDateList = SourceDateList;
		} else {
			filterDateList.clear();
			for (WorkSpaceInfo sortModel : SourceDateList) {
				String name = sortModel.getCity();
				if (name.indexOf(filterStr.toString()) != -1 
						|| characterParser.getSelling(name).startsWith(filterStr.toString())) {
					filterDateList.add(sortModel);
				}
			}
		}
		// 根据a-z进行排序
		Collections.sort(filterDateList, pinyinComparator);
		// The sort just before this keeps the side bar sections in order. With an empty query it
		// sorts the source list itself, which is already in order.
		otherWorkSpaceAdapter.updateListView(filterDateList);
	}
	@Override
	public void onSuccess(WorkSpaceListInfo result) {
		ArrayList<WorkSpaceInfo> otherWorkSpaceInfoList = result.getWorkSpaceInfoList();
		// 根据a-z进行排序源数据
		SourceDateList =  filledData(otherWorkSpaceInfoList);
		if(SourceDateList != null){
			Collections.sort(SourceDateList, pinyinComparator);
		}
		// The adapter is made on the first load, or when the list view has none. Later loads swap
		// its data, so the list view keeps the same adapter.
		if (otherWorkSpaceAdapter == null || sortListView.getAdapter() == null) {
			otherWorkSpaceAdapter = new OtherWorkSpaceAdapter(mActivity, SourceDateList);
			sortListView.setAdapter(otherWorkSpaceAdapter);
		} else {
			otherWorkSpaceAdapter.updateListView(SourceDateList);
		}
		// The side bar listener is attached only here, after the adapter has been assigned, so
		// onTouchingLetterChanged never runs with a null adapter.
		sideBar.setOnTouchingLetterChangedListener(this);
	}
	/**
	 * A failed request leaves the list and the side bar as they were.
	 */
	@Override
	public void onFailure(int statusCode, String err, Normal errorResponse,
			Throwable error) {
		
	}
	@Override
	public void onTouchingLetterChanged(String s) {
		// 该字母首次出现的位置
		int position = otherWorkSpaceAdapter.getPositionForSection(s.charAt(0));
		// The first character of the touched letter is looked up. A letter with no studio gives -1
		// and the list stays where it is.
		if (position != -1) {
			sortListView.setSelection(position);
		}
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// No header view is added in this list, so the click position indexes the adapter
		// directly.
		WorkSpaceInfo workSpaceInfo = otherWorkSpaceAdapter.getItem(position);
		Intent intent =new Intent(mActivity, OtherWorkSpaceMemberActivity.class);
		intent.putExtra("studio_code", workSpaceInfo.getStudioCode());
		intent.putExtra("studio_name", workSpaceInfo.getStudioName());
		intent.putExtra("studio_logo", workSpaceInfo.getStudioLogo());
		intent.putExtra("studio_remark", workSpaceInfo.getStudioRemark());
		startActivity(intent);
	}
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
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
		// sortListView is null until onViewCreated, so a hint that arrives earlier sends no
		// request. After that, every visibility change, shown or hidden, refetches the list.
		if(sortListView != null){			
			loadData();
		}
	}
}
