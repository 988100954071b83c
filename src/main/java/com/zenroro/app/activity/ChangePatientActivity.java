/*
 * Lets a doctor pick one of their patients and returns that patient to the calling screen. The
 * list is fetched from a server, copied, given an initial letter from the pinyin of each name and
 * sorted by it; a side bar jumps to a letter and a search box filters by name or pinyin prefix. A
 * tap is allowed only if the patient's doctor is the logged-in doctor or the user's studio
 * position type is the chief-doctor value; after confirming, the patient's codes, name and studio
 * go back as the result under the K_ keys.
 */
package com.zenroro.app.activity;

import android.app.Activity;
import android.content.DialogInterface;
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
import com.zenroro.app.widget.AlertDialogExp;
import com.zenroro.app.widget.adapter.IllnessCaseShareAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ChangePatientActivity extends BaseActivity implements
		ConnectionUtils.ResponseHandler<WorkSpacePatientListInfo>,  AdapterView.OnItemClickListener, SideBar.OnTouchingLetterChangedListener, TextWatcher {
	public static final String K_DOCTOR_CODE = "doctor_code";
	public static final String K_PATIENT_CODE = "patient_code";
	public static final String K_PATIENT_NAME = "patient_name";
	public static final String K_PATIENT_WORK_SPACE = "patient_work_space";
	private IllnessCaseShareAdapter illnessCaseShareAdapter;
	private ListView sortListView;
	private CharacterParser characterParser;
	private PinyinPatientComparator pinyinComparator;
	private SideBar sideBar;
	private TextView dialog;
	private ClearEditText mClearEditText;
	/**
	 * Full sorted list from the last successful load; filterData always starts from it, so
	 * searching never loses entries.
	 */
	private List<WorkSpacePatientInfo> SourceDateList;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_illness_case_share);
		initViews();
	}
	private void initViews() {
		//获得实例对象.  
		characterParser = CharacterParser.getInstance();
		pinyinComparator = new PinyinPatientComparator();
		sortListView = (ListView) findViewById(R.id.country_lvcountry_illness_case_share);  
		sideBar = (SideBar) findViewById(R.id.sidrbar_illness_case_share);  
		mClearEditText = (ClearEditText) findViewById(R.id.filter_edit_illness_case_share);  
		dialog = (TextView) findViewById(R.id.dialog_illness_case_share);
		sideBar.setTextView(dialog);
		loadData();
		sortListView.setOnItemClickListener(this);
		//实现输入框改变的回调函数  
		mClearEditText.addTextChangedListener(this); 
	}

	private void loadData() {
		RequestParams params = new RequestParams();
		// Asks for the logged-in doctor's patients; the reply arrives in onSuccess or onFailure,
		// as this class is the response handler.
		params.put("doctor_code", Global.getInstance().getLoginInfo().getDoctorCode());
		params.put("patient_audit_state", 2);
		String url="https://app.example/opo/receivePatient/findPatientList";
		ConnectionUtils.doPostRequest(mActivity, WorkSpacePatientListInfo.class, url, params, false, this,true);
	}
	
	/**  
	 * 为ListView填充数据  
	 */    
	private List<WorkSpacePatientInfo> filledData(List<WorkSpacePatientInfo> date){
			List<WorkSpacePatientInfo> mSortList = new ArrayList<WorkSpacePatientInfo>();  
			// Builds new objects holding only the fields the list and result need, plus the
			// computed sort letter.
			for(int i=0; i<date.size(); i++){
				WorkSpacePatientInfo wsInfo = new WorkSpacePatientInfo();  
				wsInfo .setPatientName(date.get(i).getPatientName());
				wsInfo.setPatientWxName(date.get(i).getPatientWxName());
				wsInfo.setPatientCode(date.get(i).getPatientCode());
				wsInfo.setPatientUrl(date.get(i).getPatientUrl());
				wsInfo.setDoctorName(date.get(i).getDoctorName());
				wsInfo.setDoctorCode(date.get(i).getDoctorCode());
				wsInfo.setPreviousDoctorCode(date.get(i).getPreviousDoctorCode());
				wsInfo.setStudioName(date.get(i).getStudioName());
				//汉字转换成拼音  
				String pinyin = characterParser.getSelling(date.get(i).getPatientName());  
				// An empty pinyin gives "#"; otherwise the first letter is upper-cased, so pinyin
				// "zhang" gives "Z".
				String sortString = pinyin.isEmpty() ? "#" : pinyin.substring(0, 1).toUpperCase();  
				// 正则表达式，判断首字母是否是英文字母  
				if(sortString.matches("[A-Z]")){  
					wsInfo.setSortLetters(sortString.toUpperCase());  
				}else{  
					wsInfo.setSortLetters("#");  
				}  

				mSortList.add(wsInfo);  
			}  
			return mSortList;  

	}  

	/** 
	 * 根据输入框中的值来过滤数据并更新ListView 
	 *  
	 * @param filterStr 
	 */  
	private void filterData(String filterStr){  
		// Nothing to filter until the list has been loaded
		if (SourceDateList == null || illnessCaseShareAdapter == null) {
			return;
		}
		List<WorkSpacePatientInfo> filterDateList = new ArrayList<WorkSpacePatientInfo>();  

		if(TextUtils.isEmpty(filterStr)){  
			// An empty query shows the whole source list, which is then sorted again in place.
			filterDateList = SourceDateList;  
		}else{  
			filterDateList.clear();  
			for(WorkSpacePatientInfo sortModel : SourceDateList){  
				String name = sortModel.getPatientName();
				// A name matches by plain substring or when its pinyin starts with the query, so
				// "zh" finds a name whose pinyin is "zhangsan".
				if(name.indexOf(filterStr.toString()) != -1 
						|| characterParser.getSelling(name).startsWith(filterStr.toString())){  
					filterDateList.add(sortModel);  
				}  
			}  
		}  

		// 根据a-z进行排序  
		Collections.sort(filterDateList, pinyinComparator);  
		// The adapter gets the filtered list; SourceDateList itself is only replaced by a new
		// load.
		illnessCaseShareAdapter.updateListView(filterDateList);  
	}  

	@Override
	public void onSuccess(WorkSpacePatientListInfo result) {
		ArrayList<WorkSpacePatientInfo> workSpacePatientInfoList = result.getWorkSpacePatientInfoList();	
		// The server list is copied and sorted, so later filtering works on this copy.
		SourceDateList = filledData(workSpacePatientInfoList);
		if(SourceDateList != null){
			Collections.sort(SourceDateList, pinyinComparator);  
		}
		// The first load creates and attaches the adapter; a later load only swaps its data.
		if (illnessCaseShareAdapter == null) {
			illnessCaseShareAdapter = new IllnessCaseShareAdapter(this, SourceDateList);
			sortListView.setAdapter(illnessCaseShareAdapter);
		} else {
			illnessCaseShareAdapter.updateListView(SourceDateList);
		}
		// The letter listener is attached only after the adapter exists, since
		// onTouchingLetterChanged reads from it.
		sideBar.setOnTouchingLetterChangedListener(this);
	}

	@Override
	public void onFailure(int statusCode, String err,
			Normal errorResponse, Throwable error) {
		
	}
	
	@Override
	public void onTouchingLetterChanged(String s) {
		//该字母首次出现的位置  
		int position = illnessCaseShareAdapter.getPositionForSection(s.charAt(0));  
		// A position of -1 means no patient has that initial, so the list stays where it is.
		if(position != -1){  
			sortListView.setSelection(position);  
		}  
	}

	

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		final WorkSpacePatientInfo workSpacePatientInfo = illnessCaseShareAdapter.getItem(position);
		final String patientCode = workSpacePatientInfo.getPatientCode();
		final String doctorCode = workSpacePatientInfo.getDoctorCode();
		// Only the patient's own doctor or a user whose position type equals that chief-doctor
		// value may pick this patient; everyone else gets the no-permission toast.
		if (doctorCode.equals(Global.getInstance().getLoginInfo().getDoctorCode()) || 
				Global.getInstance().getLoginInfo().getStudioPositionType().equals("首席医生")) {
			new AlertDialogExp(mActivity)
			.setTitle("是否转诊"+ workSpacePatientInfo.getPatientName())
			.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					Intent intent = new Intent();
					intent.putExtra(K_DOCTOR_CODE,doctorCode);
					intent.putExtra(K_PATIENT_CODE,patientCode);
					intent.putExtra(K_PATIENT_NAME,workSpacePatientInfo.getPatientName());
					intent.putExtra(K_PATIENT_WORK_SPACE,workSpacePatientInfo.getStudioName());
					// The result is set before finish() so the caller gets RESULT_OK with the four
					// extras in onActivityResult.
					setResult(Activity.RESULT_OK, intent);
					showToast(workSpacePatientInfo.getPatientName() + "已转诊");
					finish();
				}
			})
			.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
				}
			}).show();
		} else {
			showToast("无转诊权限");
		}
	}
	/**
	 * Every keystroke re-filters the list; typing before the first load changes nothing.
	 */
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		//根据输入框输入值的改变来过滤搜索  
		filterData(s.toString());  
	}
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) { 
	}
	@Override
	public void afterTextChanged(Editable s) {
		
	}
}
