/*
 * Lets a doctor pick one of their patients from an alphabetised, searchable list and hand that
 * patient's case-report link back to the calling screen. On creation the screen posts the
 * logged-in doctor's code to the server; onSuccess copies the reply into fresh entries tagged with
 * a pinyin initial, sorts them and binds them to the adapter. Typing in the search box re-filters
 * SourceDateList through filterData, and touching the side bar scrolls to the first row under a
 * letter; both do nothing until the first load has created the adapter. Tapping a row asks for
 * confirmation, fetches the case report, and finishes with RESULT_OK carrying the link, the
 * patient name and the doctor name under the K_ keys.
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
import com.zenroro.app.domain.CaseReportInfo;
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

public class IllnessCaseShareActivity extends BaseActivity implements ConnectionUtils.ResponseHandler<WorkSpacePatientListInfo>, AdapterView.OnItemClickListener, SideBar.OnTouchingLetterChangedListener, TextWatcher {
    //获取患者列表
    private ListView sortListView;
    private SideBar sideBar;
    private TextView dialog;
    private IllnessCaseShareAdapter illnessCaseShareAdapter;
    //模糊搜索
    private ClearEditText mClearEditText;
    //汉字转换成拼音的类
    private CharacterParser characterParser;
    /**
     * Full sorted patient list from the last successful load; it stays null until then, which is
     * what filterData checks before filtering. An empty search reuses this same list object rather
     * than a copy.
     */
    private List<WorkSpacePatientInfo> SourceDateList;
    //根据拼音来排列ListView里面的数据类
    private PinyinPatientComparator pinyinComparator;

    /**
     * Extra keys of the result Intent built in sendIllnessCase; the screen that started this one
     * reads the patient name, doctor name and share link under them.
     */
    public static final String K_PATIENT_NAME = "patient_name";
    public static final String K_PATIENT_DOCTOR = "patient_doctor_name";
    public static final String K_SHARE = "illness_share";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_illness_case_share);
        initViews();
    }

    /**
     * 初始化UI控件
     */
    private void initViews() {
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinPatientComparator();
        sortListView = (ListView) findViewById(R.id.country_lvcountry_illness_case_share);
        sideBar = (SideBar) findViewById(R.id.sidrbar_illness_case_share);
        mClearEditText = (ClearEditText) findViewById(R.id.filter_edit_illness_case_share);
        dialog = (TextView) findViewById(R.id.dialog_illness_case_share);
        sideBar.setTextView(dialog);
        // The request starts before the listeners below are attached; that is harmless because
        // filterData and onTouchingLetterChanged return early while the adapter is still null.
        loadData();
        //设置右侧触摸监听
        sideBar.setOnTouchingLetterChangedListener(this);
        sortListView.setOnItemClickListener(this);
        //根据输入框输入值的改变来过滤搜索
        mClearEditText.addTextChangedListener(this);
    }

    private void loadData() {
        RequestParams params = new RequestParams();
        // Only patients of the logged-in doctor are requested, with the audit state fixed at 2;
        // the reply arrives in this activity's onSuccess or onFailure.
        params.put("doctor_code", Global.getInstance().getLoginInfo().getDoctorCode());
        params.put("patient_audit_state", 2);
        String url = "http://app.example/opo/receivePatient/findPatientList";
        ConnectionUtils.doPostRequest(mActivity, WorkSpacePatientListInfo.class, url, params, false, this, true);
    }

    /**
     * 为ListView填充数据
     */
    private List<WorkSpacePatientInfo> filledData(List<WorkSpacePatientInfo> date) {
        // Builds new entries rather than tagging the server objects: the seven fields below are
        // copied and a sort letter is added, so any other field of the source entries is not
        // carried into the copies.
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


            //汉字转换成拼音
            String pinyin = characterParser.getSelling(date.get(i).getPatientName());
            // The sort letter is the upper-cased first pinyin character, or # when the pinyin is
            // empty; e.g. pinyin "wang" gives W, while pinyin starting with a digit gives "1",
            // which fails the [A-Z] test below and also becomes #.
            String sortString = pinyin.isEmpty() ? "#" : pinyin.substring(0, 1).toUpperCase();

            // 正则表达式，判断首字母是否是英文字母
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

        if (TextUtils.isEmpty(filterStr)) {
            filterDateList = SourceDateList;
        } else {
            filterDateList.clear();
            for (WorkSpacePatientInfo sortModel : SourceDateList) {
                String name = sortModel.getPatientName();
                // A patient matches when the typed text occurs anywhere in the name or starts the
                // name's pinyin; both are case-sensitive String checks.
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
        if (SourceDateList != null) {
            // 根据a-z进行排序源数据
            Collections.sort(SourceDateList, pinyinComparator);
        }
        // The first reply creates and binds the adapter; a later reply only replaces the adapter's
        // data.
        if (illnessCaseShareAdapter == null) {
            illnessCaseShareAdapter = new IllnessCaseShareAdapter(this, SourceDateList);
            sortListView.setAdapter(illnessCaseShareAdapter);
        } else {
            illnessCaseShareAdapter.updateListView(SourceDateList);
        }
    }

    /**
     * A failed load leaves SourceDateList and the adapter unset, so search and side-bar input keep
     * being ignored.
     */
    @Override
    public void onFailure(int statusCode, String err, Normal errorResponse, Throwable error) {

    }

    @Override
    public void onTouchingLetterChanged(String s) {
        // No rows to jump to until the list has been loaded
        if (illnessCaseShareAdapter == null) {
            return;
        }
        //该字母首次出现的位置
        int position = illnessCaseShareAdapter.getPositionForSection(s.charAt(0));
        if (position != -1) {
            sortListView.setSelection(position);
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Code, name and doctor are captured as finals so the dialog's confirm listener can still
        // use them after this method returns.
        final WorkSpacePatientInfo workSpacePatientInfo = illnessCaseShareAdapter.getItem(position);
        final String patientCode = workSpacePatientInfo.getPatientCode();
        final String patientName = workSpacePatientInfo.getPatientName();
        final String doctorName = workSpacePatientInfo.getDoctorName();
        new AlertDialogExp(mActivity)
                .setTitle(R.string.is_send_illness_case)
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Nothing is sent until the doctor confirms; cancel only closes the
                        // dialog.
                        sendIllnessCase(patientCode, patientName, doctorName);
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).show();
    }

    private void sendIllnessCase(final String patientCode, final String patientName, final String doctorName) {
        RequestParams params = new RequestParams();
        params.put("patient_code", patientCode);
        String url = "http://app.example/opo/receivePatient/findCaseReport";
        // Only the patient code is posted; the reply's return URL is what the calling screen
        // receives as the share link.
        ConnectionUtils.doPostRequest(mActivity, CaseReportInfo.class, url, params, true, new ConnectionUtils.ResponseHandler<CaseReportInfo>() {
            //1:首席2：副主
            private int positionType;

            @Override
            public void onSuccess(CaseReportInfo result) {
                if (Global.getInstance().getLoginInfo().getStudioPositionType().equals("首席医生")) {
                    positionType = 1;
                } else {
                    positionType = 2;
                }
                // The result carries the server's URL plus the name and doctor captured at click
                // time, and finishing right after delivers it to the caller's onActivityResult.
                Intent intent = new Intent();
                intent.putExtra(K_SHARE, result.getReturnUrl());
                intent.putExtra(K_PATIENT_NAME, patientName);
                intent.putExtra(K_PATIENT_DOCTOR, doctorName);
                IllnessCaseShareActivity.this.setResult(Activity.RESULT_OK, intent);
                IllnessCaseShareActivity.this.showToast(getString(R.string.illness_case_share_success));
                IllnessCaseShareActivity.this.finish();
            }

            @Override
            public void onFailure(int statusCode, String err, Normal errorResponse, Throwable error) {
                // On failure the screen stays open so the doctor can try again or pick another
                // patient.
                IllnessCaseShareActivity.this.showToast(getString(R.string.illness_case_fail));
            }
        }, true);

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        //输入框里面的值
        filterData(s.toString());

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
