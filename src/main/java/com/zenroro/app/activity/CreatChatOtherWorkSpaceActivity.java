/*
 * Lets the user pick another studio and then members from it for a chat. The studio list is
 * requested once with the current time. Each entry is copied into a new object that carries an
 * initial letter taken from the spelling of its city, and the list is sorted with
 * PinyinComparatorOtherWork. Typing filters by city, and touching a side-bar letter scrolls to the
 * first studio under that letter. Tapping a studio opens the member picker for a result. When the
 * picker returns OK, its "newmembers" array is passed back as this activity's result and the
 * screen closes.
 */
package com.zenroro.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenroro.app.R;
import com.zenroro.app.domain.Normal;
import com.zenroro.app.domain.WorkSpaceInfo;
import com.zenroro.app.domain.WorkSpaceListInfo;
import com.zenroro.app.utils.ConnectionUtils;
import com.zenroro.app.utils.http.RequestParams;
import com.zenroro.app.utils.sort.CharacterParser;
import com.zenroro.app.utils.sort.ClearEditText;
import com.zenroro.app.utils.sort.PinyinComparatorOtherWork;
import com.zenroro.app.utils.sort.SideBar;
import com.zenroro.app.widget.adapter.OtherWorkSpaceAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

public class CreatChatOtherWorkSpaceActivity extends BaseActivity implements ConnectionUtils.ResponseHandler<WorkSpaceListInfo>, AdapterView.OnItemClickListener, SideBar.OnTouchingLetterChangedListener, TextWatcher {
	// 字符匹配
	private CharacterParser characterParser;
	// 根据拼音来排列ListView里面的数据类
	private PinyinComparatorOtherWork pinyinComparator;
	private ClearEditText mClearEditText;
	/**
	 * Holds the sorted copies made by filledData and stays null until the first response.
	 */
	private List<WorkSpaceInfo> SourceDateList;
	private OtherWorkSpaceAdapter otherWorkSpaceAdapter;
    private String userId;
	private String groupId;
	public static final String EXTRA_GROUP_ID = "groupId";
	/**
	 * Marks results that come from the member picker opened in onItemClick.
	 */
	private static final int REQUEST_CODE_USER = 3;
	private SideBar sideBar;
	private TextView dialog;
	private ListView sortListView;
	private String patientCode;
	private String patientName;
	private String  studioName;
	public static final String K_SHARE = "illness_share";


	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.activity_other_work_space);
		Intent intent = getIntent();
		if (intent == null) {
			finish();
			return;
		}
		userId = intent.getStringExtra("userId");
		groupId = intent.getStringExtra(EXTRA_GROUP_ID);

		initView();
	}

	/**
	 * 初始化组件
	 */
	private void initView() {

		// 实例化汉字转拼音类
		characterParser = CharacterParser.getInstance();

		pinyinComparator = new PinyinComparatorOtherWork();

		sideBar = (SideBar) findViewById(R.id.sidrbar_other_work_space);
		dialog = (TextView) findViewById(R.id.dialog_other_work_space);

		sideBar.setTextView(dialog);
		sortListView = (ListView) findViewById(R.id.country_lvcountry_other_work_space);

		// 根据输入框输入值的改变来过滤搜索
		mClearEditText = (ClearEditText) findViewById(R.id.filter_edit_other_work_space);

		// The side-bar listener is not registered here but in onSuccess, so letter touches are
		// ignored until the adapter exists.
		loadData();

		sortListView.setOnItemClickListener(this);
		mClearEditText.addTextChangedListener(this);

	}



	private void loadData() {
		RequestParams params = new RequestParams();
		// The parameter is the current time in milliseconds, sent as a decimal string.
		params.put("addtime", getCurrentTime()+"");
		String url = "https://app.example/opo/receiveDoctor/findStudio";
		ConnectionUtils.doPostRequest(mActivity,WorkSpaceListInfo.class, url,params,false,this,true);
	}

	private long getCurrentTime() {
		return Calendar.getInstance().getTimeInMillis();
	}
	/**
	 * 为ListView填充数据
	 *
	 * @param date
	 * @return
	 */
	private List<WorkSpaceInfo> filledData(List<WorkSpaceInfo> date) {
		// Copies only the five fields shown into new objects and adds a sort letter. A city whose
		// spelling starts with A–Z gets that letter, and any other city, an empty one too, gets "#".
		List<WorkSpaceInfo> mSortList = new ArrayList<WorkSpaceInfo>();

		for (int i = 0; i < date.size(); i++) {
			WorkSpaceInfo otherWorkSpaceInfo = new WorkSpaceInfo();
			otherWorkSpaceInfo.setStudioName(date.get(i).getStudioName());
			otherWorkSpaceInfo.setStudioRemark(date.get(i).getStudioRemark());
			otherWorkSpaceInfo.setCity(date.get(i).getCity());
			otherWorkSpaceInfo.setStudioLogo(date.get(i).getStudioLogo());
			otherWorkSpaceInfo.setStudioCode(date.get(i).getStudioCode());

			// 汉字转换成拼音
			String pinyin = characterParser.getSelling(date.get(i).getCity());
			// For example, a spelling "shanghai" gives "S"; a spelling that starts with a digit
			// gives that digit, which then fails the A–Z test below.
			String sortString = pinyin.isEmpty() ? "#" : pinyin.substring(0, 1).toUpperCase();

			// 正则表达式，判断首字母是否是英文字母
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
	 *
	 * @param filterStr
	 */
	private void filterData(String filterStr) {
		// A city matches when it contains the text or its full pinyin starts with it. An empty
		// filter sorts and shows SourceDateList itself, not a copy. Nothing is filtered until the
		// list has been loaded.
		if (SourceDateList == null || otherWorkSpaceAdapter == null) {
			return;
		}
		List<WorkSpaceInfo> filterDateList = new ArrayList<WorkSpaceInfo>();

		if (TextUtils.isEmpty(filterStr)) {
			filterDateList = SourceDateList;
		} else {
			filterDateList.clear();
			for (WorkSpaceInfo sortModel : SourceDateList) {
				String name = sortModel.getCity();
				// For example, if a city's spelling is "beijing", the filter "bei" matches by
				// prefix, and a Chinese character found in the city name matches by substring.
				if (name.indexOf(filterStr.toString()) != -1
						|| characterParser.getSelling(name).startsWith(
						filterStr.toString())) {
					filterDateList.add(sortModel);
				}
			}
		}

		// 根据a-z进行排序
		Collections.sort(filterDateList, pinyinComparator);
		otherWorkSpaceAdapter.updateListView(filterDateList);
	}


	@Override
	public void onSuccess(WorkSpaceListInfo result){
		ArrayList<WorkSpaceInfo> otherWorkSpaceInfoList = result.getWorkSpaceInfoList();
		// 根据a-z进行排序源数据
		SourceDateList = filledData(otherWorkSpaceInfoList);
		if (SourceDateList != null) {
			Collections.sort(SourceDateList, pinyinComparator);
		}
		if (otherWorkSpaceAdapter == null) {
			otherWorkSpaceAdapter = new OtherWorkSpaceAdapter(mActivity, SourceDateList);
			sortListView.setAdapter(otherWorkSpaceAdapter);
		} else {
			otherWorkSpaceAdapter.updateListView(SourceDateList);
		}
		// Registering here ensures onTouchingLetterChanged only runs once the adapter exists.
		sideBar.setOnTouchingLetterChangedListener(this);
	}

	@Override
	public void onFailure(int statusCode, String err, Normal errorResponse, Throwable error){

	}

	public void onTouchingLetterChanged(String s) {
		// 该字母首次出现的位置
		int position = otherWorkSpaceAdapter.getPositionForSection(s.charAt(0));
		if (position != -1) {
			sortListView.setSelection(position);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// This list has no header, so the tapped position indexes the adapter directly.
		WorkSpaceInfo workSpaceInfo = otherWorkSpaceAdapter
				.getItem(position);
		// The keys come from ChangePatientOtherWorkSpaceMemberActivity, but the target is the room
		// member picker; userId and groupId are passed through unchanged.
		Intent intent = new Intent(mActivity, CreatRoomOtherWorkSpaceMemberActivity.class);
		intent.putExtra(ChangePatientOtherWorkSpaceMemberActivity.KEY_STUDIO_CODE,workSpaceInfo.getStudioCode());
		intent.putExtra(ChangePatientOtherWorkSpaceMemberActivity.KEY_STUDIO_NAME,workSpaceInfo.getStudioName());
		intent.putExtra("studio_logo",workSpaceInfo.getStudioLogo());
		intent.putExtra("studio_remark",workSpaceInfo.getStudioRemark());
		intent.putExtra("userId", userId);
		intent.putExtra("groupId", groupId);
		startActivityForResult(intent, REQUEST_CODE_USER);

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		filterData(s.toString());
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only an OK result is forwarded; if the picker is cancelled, this screen stays open for
		// another choice.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case REQUEST_CODE_USER:
				String[] newmembers = data.getStringArrayExtra("newmembers");
				// The member array is copied into a new intent, so nothing else from the picker's
				// result is passed back.
				setResult(RESULT_OK, new Intent().putExtra("newmembers", newmembers));
				// 退出activity
				finish();
				break;
			default:
				break;
			}
		}

	}

}
