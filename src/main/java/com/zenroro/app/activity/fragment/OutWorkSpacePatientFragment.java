/*
 * Shows the logged-in doctor's patients with patient_audit_state 1 as a searchable list grouped by
 * first letter. onViewCreated binds the views and calls loadData, and ConnectionUtils reports back
 * to this fragment. onSuccess copies each entry through filledData to attach a sort letter, sorts
 * the copies with PinyinPatientComparator and hands them to WorkSpacePatientAdapter. After that,
 * typing runs filterData over SourceDateList and the side bar jumps to a letter's first row.
 * SourceDateList and the adapter are set only in onSuccess, so filtering and letter jumps have no
 * effect until a load has succeeded.
 */
package com.zenroro.app.activity.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenroro.app.R;
import com.zenroro.app.domain.Normal;
import com.zenroro.app.domain.WorkSpacePatientInfo;
import com.zenroro.app.domain.WorkSpacePatientListInfo;
import com.zenroro.app.global.Global;
import com.zenroro.app.interfaces.OnNewMessageCountListener;
import com.zenroro.app.utils.ConnectionUtils;
import com.zenroro.app.utils.http.RequestParams;
import com.zenroro.app.utils.sort.CharacterParser;
import com.zenroro.app.utils.sort.ClearEditText;
import com.zenroro.app.utils.sort.PinyinPatientComparator;
import com.zenroro.app.utils.sort.SideBar;
import com.zenroro.app.widget.adapter.WorkSpacePatientAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class OutWorkSpacePatientFragment extends BaseFragment implements
		OnNewMessageCountListener,
		ConnectionUtils.ResponseHandler<WorkSpacePatientListInfo>,
		AdapterView.OnItemClickListener, SideBar.OnTouchingLetterChangedListener, TextWatcher {
	public static final String K_SHARE = "illness_share";
	private ImageView workSpaceLogo;
	private TextView workSpaceRemark;

	private CharacterParser characterParser;
	/**
	 * Full sorted list from the last successful load; it stays null until onSuccess and is the
	 * base that every filter pass searches.
	 */
	private List<WorkSpacePatientInfo> SourceDateList;

	private ClearEditText mClearEditText;
	/**
	 * 根据拼音来排列ListView里面的数据类
	 */
	private PinyinPatientComparator pinyinComparator;
	private SideBar sideBar;
	private ListView sortListView;
	private TextView dialog;

	/**
	 * Created in the first onSuccess and kept across reloads; filterData and
	 * onTouchingLetterChanged both work through it.
	 */
	private WorkSpacePatientAdapter workSpacePatientAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.activity_work_space_patient, null);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// 实例化汉字转拼音类
		characterParser = CharacterParser.getInstance();
		pinyinComparator = new PinyinPatientComparator();

		sortListView = (ListView) findViewById(R.id.country_lvcountry_work_space_patient);
		sideBar = (SideBar) findViewById(R.id.sidrbar_work_space_patient);
		mClearEditText = (ClearEditText) findViewById(R.id.filter_edit_work_space_patient);
		dialog = (TextView) findViewById(R.id.dialog_work_space_patient);
		sideBar.setTextView(dialog);

		// This fragment is passed as the response handler, so the result reaches onSuccess or
		// onFailure below.
		loadData();

		sortListView.setOnItemClickListener(this);
		mClearEditText.addTextChangedListener(this);

		// Registered here and removed in onDestroy; while registered, each new-message count
		// change reloads the list.
		Global.getInstance().registerOnNewPostMessageCountListener(this);

	}
	
	/**
	 * Posts the doctor code from Global's login info with patient_audit_state 1, so Global must
	 * already hold login info when this runs.
	 */
	private void loadData() {
		RequestParams params = new RequestParams();
		params.put("doctor_code", Global.getInstance().getLoginInfo()
				.getDoctorCode());
		params.put("patient_audit_state", 1);
		String url = "https://api.example/opo/receivePatient/findPatientList";
		ConnectionUtils.doPostRequest(mActivity,
				WorkSpacePatientListInfo.class, url, params, false, this, true);   
	}

	/**
	 * 为ListView填充数据
	 */
	private List<WorkSpacePatientInfo> filledData(
			List<WorkSpacePatientInfo> date) {
		// Returns new objects instead of changing the server's: each entry copies name,
		// patientWxName, codes, URL and doctor fields, then gets a sort letter.
		List<WorkSpacePatientInfo> mSortList = new ArrayList<WorkSpacePatientInfo>();

		for (int i = 0; i < date.size(); i++) {
			WorkSpacePatientInfo workSpacePatientInfo = new WorkSpacePatientInfo();
			workSpacePatientInfo.setPatientName(date.get(i).getPatientName());
			workSpacePatientInfo.setPatientWxName(date.get(i).getPatientWxName());
			workSpacePatientInfo.setPatientCode(date.get(i).getPatientCode());
			workSpacePatientInfo.setPatientUrl(date.get(i).getPatientUrl());
			workSpacePatientInfo.setDoctorName(date.get(i).getDoctorName());
			workSpacePatientInfo.setDoctorCode(date.get(i).getDoctorCode());
			workSpacePatientInfo.setPreviousDoctorCode(date.get(i).getPreviousDoctorCode());
			// 汉字转换成拼音
			String pinyin = characterParser.getSelling(date.get(i)
					.getPatientName());
			// An empty name has no first letter and gets "#".
			String sortString = pinyin.isEmpty() ? "#" : pinyin.substring(0, 1).toUpperCase();

			// 正则表达式，判断首字母是否是英文字母
			if (sortString.matches("[A-Z]")) {
				// Reached only for an ASCII capital, e.g. getSelling returning "wang" gives "W"
				// and the row sorts under W.
				workSpacePatientInfo.setSortLetters(sortString.toUpperCase());
			} else {
				// A first character such as a digit or symbol lands here, e.g. "3abc" gives "3",
				// so the row sorts under "#".
				workSpacePatientInfo.setSortLetters("#");
			}
			mSortList.add(workSpacePatientInfo);
		}
		return mSortList;

	}

	/**
	 * 根据输入框中的值来过滤数据并更新ListView
	 */
	private void filterData(String filterStr) {
		// Nothing to filter until the list has been loaded
		if (SourceDateList == null || workSpacePatientAdapter == null) {
			return;
		}
		// A fresh list for the matches, so filtering never shrinks SourceDateList itself.
		List<WorkSpacePatientInfo> filterDateList = new ArrayList<WorkSpacePatientInfo>();

		if (TextUtils.isEmpty(filterStr)) {
			// An empty box reuses SourceDateList itself, not a copy; the sort below reorders it in
			// place, but it is already in comparator order.
			filterDateList = SourceDateList;
		} else {
			filterDateList.clear();
			for (WorkSpacePatientInfo sortModel : SourceDateList) {
				String name = sortModel.getPatientName();
				// A row matches if the name contains the typed text anywhere or its getSelling
				// string starts with it; both checks are case-sensitive.
				if (name.indexOf(filterStr.toString()) != -1
						|| characterParser.getSelling(name).startsWith(
								filterStr.toString())) {
					filterDateList.add(sortModel);
				}
			}
		}

		// 根据a-z进行排序
		Collections.sort(filterDateList, pinyinComparator);
		workSpacePatientAdapter.updateListView(filterDateList);
	}

	@Override
	public void onSuccess(WorkSpacePatientListInfo result) {

		ArrayList<WorkSpacePatientInfo> workSpacePatientInfoList = result
				.getWorkSpacePatientInfoList();
		// Replaces the source list on every load; if text is still in the filter box, the full
		// list is shown until that text changes again.
		SourceDateList = filledData(workSpacePatientInfoList);
		// 根据a-z进行排序源数据
		if (SourceDateList != null) {
			Collections.sort(SourceDateList, pinyinComparator);
		}
		// The adapter is built once per list view; later responses only swap its list.
		if (workSpacePatientAdapter == null || sortListView.getAdapter() == null) {
			workSpacePatientAdapter = new WorkSpacePatientAdapter(mActivity,
					SourceDateList);
			sortListView.setAdapter(workSpacePatientAdapter);
		} else {
			workSpacePatientAdapter.updateListView(SourceDateList);
		}
		// Attached only once data exists, so a letter touch before the first load never reaches
		// the null adapter in onTouchingLetterChanged.
		sideBar.setOnTouchingLetterChangedListener(this);
	}

	@Override
	public void onFailure(int statusCode, String err, Normal errorResponse,
			Throwable error) {

	}

	/**
	 * Only the first character of the touched letter string is passed to the adapter.
	 */
	@Override
	public void onTouchingLetterChanged(String s) {
		// 该字母首次出现的位置
		int position = workSpacePatientAdapter.getPositionForSection(s.charAt(0));
		// A -1 from the adapter leaves the list where it is; any other value scrolls to that row.
		if (position != -1) {
			sortListView.setSelection(position);
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}

	/**
	 * Runs on every keystroke, including deleting back to an empty box, which restores the whole
	 * list.
	 */
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// 根据输入框输入值的改变来过滤搜索
		filterData(s.toString());
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// sortListView is set only in onViewCreated, so a hint that arrives before the view exists
		// sends no request; after that, every hint change reloads, whether the page is being shown
		// or hidden.
		if(sortListView != null){
			loadData();
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Removes the listener added in onViewCreated, so count changes no longer call loadData on
		// this fragment.
		Global.getInstance().unRegisterOnNewPostMessageCountListener(this);
	}

	@Override
	public void onNewMessageCountChange() {
		// Any change in the new-message count triggers a full reload, not a partial update.
		loadData();
	}
	
}
