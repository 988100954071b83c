/*
 * Shows the logged-in doctor's patients in an alphabetical, searchable list and hands an article
 * being shared to a chat screen for the patient the user taps. onCreate reads the share fields
 * from the launching Intent, then initViews wires the views and starts the patient request.
 * onSuccess copies the results into entries with a sort letter, sorts them by pinyin, and creates
 * or refreshes the adapter. Typing in the search box re-filters the loaded list, and touching a
 * side-bar letter jumps to that letter's first row; both do nothing until the first successful
 * response has created the adapter.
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
import com.zenroro.app.domain.WorkSpacePatientInfo;
import com.zenroro.app.domain.WorkSpacePatientListInfo;
import com.zenroro.app.global.Global;
import com.zenroro.app.utils.ConnectionUtils;
import com.zenroro.app.utils.http.RequestParams;
import com.zenroro.app.utils.sort.CharacterParser;
import com.zenroro.app.utils.sort.ClearEditText;
import com.zenroro.app.utils.sort.PinyinPatientComparator;
import com.zenroro.app.utils.sort.SideBar;
import com.zenroro.app.widget.adapter.IllnessCaseShareAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 分享患者列表
 */
public class ShareToWorkSpacePatientActivity extends BaseActivity implements ConnectionUtils.ResponseHandler<WorkSpacePatientListInfo>, AdapterView.OnItemClickListener, SideBar.OnTouchingLetterChangedListener, TextWatcher {
	
	public static final String K_SHARE = "illness_share";
	/**
	 * Extra keys a caller uses for the shared item; onCreate reads them and onItemClick forwards
	 * the values under the chat screen's own extra names.
	 */
	public static final String KEY_TITLE = "title";             //标题
	public static final String KEY_CONTENT = "content";        //内容
	public static final String KEY_IMG_URL = "date_img_url";   //图片链接
	public static final String KEY_DATE_URL = "date_url";      //分享链接
	
	
	private ListView sortListView;		//listview
	private TextView dialog;
	private SideBar sideBar;			//字母分类
	private ClearEditText mClearEditText; //搜索框
    
	/**
	 * Full pinyin-sorted list from the last successful load, null before it; filtering always
	 * starts from this list, so a search never shrinks it.
	 */
	private List<WorkSpacePatientInfo> SourceDateList;
	private IllnessCaseShareAdapter illnessCaseShareAdapter;
	private PinyinPatientComparator pinyinComparator; // 数据比较
	private CharacterParser characterParser; // 汉子转换成拼音的类

	/**
	 * Share fields from the launching Intent; each stays null if its extra is absent and is passed
	 * on to ChatActivity as it is.
	 */
	private String date_url;
	private String title;
	private String imgUrl;
	private String content;
	private String articlesCode;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_illness_case_share);
		
		Intent intent = getIntent();
		if (intent != null) {
			date_url = intent.getStringExtra(KEY_DATE_URL);
			title = intent.getStringExtra(KEY_TITLE);
			imgUrl = intent.getStringExtra(KEY_IMG_URL);
			content = intent.getStringExtra(KEY_CONTENT);
			articlesCode = intent.getStringExtra("articles_code");
		}

		initViews();
	}
	
	/**
	 * init views
	 */
	private void initViews() {
		characterParser = CharacterParser.getInstance();
		pinyinComparator = new PinyinPatientComparator();

		sortListView = (ListView) findViewById(R.id.country_lvcountry_illness_case_share);
		sideBar = (SideBar) findViewById(R.id.sidrbar_illness_case_share);
		mClearEditText = (ClearEditText) findViewById(R.id.filter_edit_illness_case_share);
		dialog = (TextView) findViewById(R.id.dialog_illness_case_share);
		sideBar.setTextView(dialog);

		// The listeners below are registered after the request starts, so filterData and
		// onTouchingLetterChanged must check for a null adapter themselves.
		loadData();

		sideBar.setOnTouchingLetterChangedListener(this);
		sortListView.setOnItemClickListener(this);
		mClearEditText.addTextChangedListener(this);
	}
	
	/**
	 * load patient data
	 */
	private void loadData() {
		RequestParams params = new RequestParams();
		params.put("doctor_code", Global.getInstance().getLoginInfo().getDoctorCode());
		params.put("patient_audit_state", 2);
		String url = "http://app.example/opo/receivePatient/findPatientList";
		ConnectionUtils.doPostRequest(mActivity, WorkSpacePatientListInfo.class, url, params, false, this, true);
	}

	/**
	 * 为ListView填充数据
	 */
	private List<WorkSpacePatientInfo> filledData(List<WorkSpacePatientInfo> date) {
		// Builds new entries rather than editing the response objects, and adds the sort letter
		// the comparator and side bar use.
		List<WorkSpacePatientInfo> mSortList = new ArrayList<WorkSpacePatientInfo>();

		for (int i = 0; i < date.size(); i++) {
			WorkSpacePatientInfo workSpacePatientInfo = new WorkSpacePatientInfo();
			workSpacePatientInfo.setPatientName(date.get(i).getPatientName());
			workSpacePatientInfo.setPatientCode(date.get(i).getPatientCode());
			workSpacePatientInfo.setPatientUrl(date.get(i).getPatientUrl());
			workSpacePatientInfo.setDoctorName(date.get(i).getDoctorName());
			workSpacePatientInfo.setDoctorCode(date.get(i).getDoctorCode());
			workSpacePatientInfo.setPreviousDoctorCode(date.get(i).getPreviousDoctorCode());
			workSpacePatientInfo.setPatientOpenid(date.get(i).getPatientOpenid());
			String pinyin = characterParser.getSelling(date.get(i).getPatientName());
			// Takes the first pinyin letter in upper case; for example, a name whose pinyin is
			// "zhangsan" gives "Z", and an empty pinyin gives "#".
			String sortString = pinyin.isEmpty() ? "#" : pinyin.substring(0, 1).toUpperCase();

			// Anything outside A–Z, such as "1" or a symbol, falls into the "#" group, so rows
			// only ever carry A–Z or "#".
			if (sortString.matches("[A-Z]")) {
				workSpacePatientInfo.setSortLetters(sortString.toUpperCase());
			} else {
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
		if (SourceDateList == null || illnessCaseShareAdapter == null) {
			return;
		}
		List<WorkSpacePatientInfo> filterDateList = new ArrayList<WorkSpacePatientInfo>();

		// An empty query shows the whole list; filterDateList is then SourceDateList itself, and
		// re-sorting an already sorted list with the same comparator leaves its order unchanged.
		if (TextUtils.isEmpty(filterStr)) {
			filterDateList = SourceDateList;
		} else {
			filterDateList.clear();
			for (WorkSpacePatientInfo sortModel : SourceDateList) {
				String name = sortModel.getPatientName();
				// A row matches if its name contains the query or its name's pinyin starts with
				// it; for example, "zh" matches a name whose pinyin is "zhangsan" but not one
				// whose pinyin is "lizhi".
				if (name.indexOf(filterStr.toString()) != -1 || characterParser.getSelling(name).startsWith(filterStr.toString())) {
					filterDateList.add(sortModel);
				}
			}
		}

		// 根据a-z进行排序
		Collections.sort(filterDateList, pinyinComparator);
		illnessCaseShareAdapter.updateListView(filterDateList);
	}

	@Override
	public void onSuccess(WorkSpacePatientListInfo result) {
		ArrayList<WorkSpacePatientInfo> workSpacePatientInfoList = result.getWorkSpacePatientInfoList();
		SourceDateList = filledData(workSpacePatientInfoList);
		
		// 根据a-z进行排序源数据
		if (SourceDateList != null) {
			Collections.sort(SourceDateList, pinyinComparator);
		}

		// The first response creates the adapter; later responses only replace its data.
		if (illnessCaseShareAdapter == null) {
			illnessCaseShareAdapter = new IllnessCaseShareAdapter(this, SourceDateList);
			sortListView.setAdapter(illnessCaseShareAdapter);
		} else {
			illnessCaseShareAdapter.updateListView(SourceDateList);
		}
	}

	@Override
	public void onFailure(int statusCode, String err, Normal errorResponse, Throwable error) {
		
	}

	@Override
	public void onTouchingLetterChanged(String s) {
		// No rows to jump to until the list has been loaded
		if (illnessCaseShareAdapter == null) {
			return;
		}
		// 该字母首次出现的位置
		int position = illnessCaseShareAdapter.getPositionForSection(s.charAt(0));
		if (position != -1) {
			sortListView.setSelection(position);
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
		// Opens a chat with the tapped patient and passes that patient's identity along with the
		// share fields captured in onCreate.
		WorkSpacePatientInfo workSpacePatientInfo = illnessCaseShareAdapter.getItem(position);
		
		Intent intent = new Intent(mActivity, ChatActivity.class);
		intent.putExtra("userId", workSpacePatientInfo.getPatientOpenid());
		intent.putExtra("isPaient", 2);
		intent.putExtra("patient_code", workSpacePatientInfo.getPatientCode());
		intent.putExtra("patient_name", workSpacePatientInfo.getPatientName());
		intent.putExtra("share_msg", date_url);
		intent.putExtra("share_title", title);
		intent.putExtra("share_img_url", imgUrl);
		intent.putExtra("share_content", content);
		intent.putExtra("articles_code", articlesCode);
		intent.putExtra("patient_data_share", 11);
		startActivity(intent);
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Re-filters on every keystroke; clearing the box passes "" and brings back the full list.
		filterData(s.toString());
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

	@Override
	public void afterTextChanged(Editable s) {}
  
}
