/*
 * Lists every studio so the user can share a piece of content into a studio's group chat. onCreate
 * reads the share extras and initViews wires the side letter bar, list and search box, then loads
 * the list with this activity as the response handler. On success, filledData copies each entry
 * and gives it a sort letter from the pinyin of its city, and the list is sorted and shown. Typing
 * in the search box refilters that full list, and touching a letter jumps to that section. Tapping
 * a studio opens ChatActivity with the studio's group id and the share extras.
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

public class ShareToWorkSpaceActivity extends BaseActivity implements ConnectionUtils.ResponseHandler<WorkSpaceListInfo>, AdapterView.OnItemClickListener, SideBar.OnTouchingLetterChangedListener, TextWatcher {
	
	public static final String K_SHARE = "illness_share";
	/**
	 * Extras read in onCreate; any that are missing stay null and are passed on to the chat as
	 * null.
	 */
	public static final String KEY_CONTENT = "content";
	public static final String KEY_TITLE = "title";
	public static final String KEY_IMG_URL = "date_img_url";
	public static final String KEY_DATE_URL = "date_url";
	private String date_url;
	private String title;
	private String imgUrl;
	private String content;
	private TextView dialog;
	private PinyinComparatorOtherWork pinyinComparator;
	private  CharacterParser characterParser;
	private SideBar sideBar;
	private OtherWorkSpaceAdapter otherWorkSpaceAdapter;
	private ClearEditText mClearEditText;
	private ListView sortListView;
	/**
	 * Full sorted list from the last response; filterData always starts from it, so clearing the
	 * search box restores every studio.
	 */
	private List<WorkSpaceInfo> SourceDateList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_other_work_space);
		Intent intent = getIntent();
		if (intent != null) {
			this.date_url = intent.getStringExtra(KEY_DATE_URL);
			this.title = intent.getStringExtra(KEY_TITLE);
			this.imgUrl = intent.getStringExtra(KEY_IMG_URL);
			this.content = intent.getStringExtra(KEY_CONTENT);
		}
		this.initViews();
	}

	private void initViews() {
		// 实例化汉字转拼音类
		characterParser = CharacterParser.getInstance();

		pinyinComparator = new PinyinComparatorOtherWork();

		sideBar = (SideBar) findViewById(R.id.sidrbar_other_work_space);
		dialog = (TextView) findViewById(R.id.dialog_other_work_space);
		sideBar.setTextView(dialog);

		sortListView = (ListView) findViewById(R.id.country_lvcountry_other_work_space);
		mClearEditText = (ClearEditText) findViewById(R.id.filter_edit_other_work_space);

		this.loadData();

		sortListView.setOnItemClickListener(this);
		mClearEditText.addTextChangedListener(this);
	}
	
	private void loadData() {
		RequestParams params = new RequestParams();
        params.put("addtime", this.getCurrentTime() + "");
		ConnectionUtils.doPostRequest(this.mActivity, WorkSpaceListInfo.class, "http://app.example/opo/receiveDoctor/findStudioAll", params, false, this, true);
	}
	
	/**
	 * Builds new WorkSpaceInfo copies of six fields plus a sort letter taken from the city's
	 * pinyin, not the studio name. A pinyin of "shanghai" gives "S"; a first character outside A–Z
	 * after upper-casing, such as a digit, gives "#".
	 */
	private List<WorkSpaceInfo> filledData(List<WorkSpaceInfo> date) {
		List<WorkSpaceInfo> mSortList = new ArrayList<WorkSpaceInfo>();

		for (int i = 0; i < date.size(); i++) {
			//装入原始数据（没有排序过）
			WorkSpaceInfo otherWorkSpaceInfo = new WorkSpaceInfo();
			otherWorkSpaceInfo.setStudioName(date.get(i).getStudioName());
			otherWorkSpaceInfo.setStudioRemark(date.get(i).getStudioRemark());
			otherWorkSpaceInfo.setCity(date.get(i).getCity());
			otherWorkSpaceInfo.setStudioLogo(date.get(i).getStudioLogo());
			otherWorkSpaceInfo.setStudioCode(date.get(i).getStudioCode());
			otherWorkSpaceInfo.setGroupid(date.get(i).getGroupid());

			// 汉字转换成拼音
			String pinyin = characterParser.getSelling(date.get(i).getCity());
			// The empty check stops substring(0, 1) from throwing when the city has no pinyin.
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

	/**根据输入框中的值来过滤数据并更新ListView*/
	private void filterData(String filterStr) {
		// 数据尚未加载时不过滤
		if (SourceDateList == null || otherWorkSpaceAdapter == null) {
			return;
		}
		// Without a search string, filterDateList is SourceDateList itself, so the sort below
		// reorders the source list in place.
		List<WorkSpaceInfo> filterDateList = new ArrayList<WorkSpaceInfo>();

		if (TextUtils.isEmpty(filterStr)) {
			filterDateList = SourceDateList;
		} else {
			filterDateList.clear();
			for (WorkSpaceInfo sortModel : SourceDateList) {
				String name = sortModel.getCity();
				// Keeps a studio when its city contains the typed text, or its city's pinyin
				// starts with it; for example "bei" matches a city whose pinyin is "beijing". The
				// pinyin match is case-sensitive.
				if (name.indexOf(filterStr.toString()) != -1 || characterParser.getSelling(name).startsWith(filterStr.toString())) {
					filterDateList.add(sortModel);
				}
			}
		}

		// 根据a-z进行排序
		Collections.sort(filterDateList, pinyinComparator);
		otherWorkSpaceAdapter.updateListView(filterDateList);
	}

	@Override
	public void onSuccess(WorkSpaceListInfo result) {
		ArrayList<WorkSpaceInfo> otherWorkSpaceInfoList = result.getWorkSpaceInfoList();
		this.SourceDateList = this.filledData(otherWorkSpaceInfoList);
		if (SourceDateList != null) {
			// 根据a-z进行排序源数据
			Collections.sort(SourceDateList, pinyinComparator);
		}
		//初始化adapter和设置adapter
		if (otherWorkSpaceAdapter == null) {
			otherWorkSpaceAdapter = new OtherWorkSpaceAdapter(mActivity, SourceDateList);
			sortListView.setAdapter(otherWorkSpaceAdapter);
		} else {
			otherWorkSpaceAdapter.updateListView(SourceDateList);
		}
		// 设置右侧触摸监听
		sideBar.setOnTouchingLetterChangedListener(this);

	}

	@Override
	public void onFailure(int statusCode, String err, Normal errorResponse, Throwable error) {
		
	}

	@Override
	public void onTouchingLetterChanged(String s) {
		// 该字母首次出现的位置
		int position = otherWorkSpaceAdapter.getPositionForSection(s.charAt(0));
		if (position != -1) {
			sortListView.setSelection(position);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
		// The position refers to the adapter's current, possibly filtered, list. The studio's
		// group id becomes the chat target.
		WorkSpaceInfo otherWorkSpaceInfo = otherWorkSpaceAdapter.getItem(position);
		Intent intent = new Intent(this.mActivity, ChatActivity.class);
		intent.putExtra("userId", otherWorkSpaceInfo.getGroupid());
		intent.putExtra("chatType", 2);
		intent.putExtra("share_msg", this.date_url);
		intent.putExtra("share_title", this.title);
		intent.putExtra("share_img_url", this.imgUrl);
		intent.putExtra("share_content", this.content);
		intent.putExtra("patient_data_share", 11);
		this.startActivity(intent);
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// 根据输入框输入值的改变来过滤搜索
		this.filterData(s.toString());
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	/**得到当前系统时间*/
	private long getCurrentTime() {
		// Current epoch time in milliseconds, sent as the addtime parameter.
		return Calendar.getInstance().getTimeInMillis();
	}
}
