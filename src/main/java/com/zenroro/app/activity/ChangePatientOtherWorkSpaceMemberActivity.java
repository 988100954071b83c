/*
 * Shows the members of one studio so that one can be picked for a chat about a patient. The
 * launching intent supplies the studio code, title, logo and remark, plus the patient's code, name
 * and studio name. The studio logo and remark sit in a list header, and the studio code is posted
 * to the server. onSuccess stores the returned members and creates or refreshes the adapter.
 * Typing in the search box narrows the list by doctor name. Tapping a member opens ChatActivity
 * with that doctor's login name and the patient details read at startup.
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

public class ChangePatientOtherWorkSpaceMemberActivity extends BaseActivity implements ConnectionUtils.ResponseHandler<MyWorkSpaceMemberListInfo>, AdapterView.OnItemClickListener, TextWatcher {

    /**
     * Both keys are public so launching screens can name the extras;
     * CreatChatOtherWorkSpaceActivity also uses them when it starts its own member screen.
     */
    public static final String KEY_STUDIO_CODE = "studio_code";
    public static final String KEY_STUDIO_NAME = "studio_name";
    private ClearEditText mClearEditText;
    private ImageView workSpaceLogo;
    private TextView workSpaceRemark;
    /**
     * Holds the list from the most recent response and stays null until the first onSuccess;
     * filterData reads it as the unfiltered source.
     */
    private ArrayList<MyWorkSpaceMemberInfo> myWorkSpaceMemberInfoList;
    /**
     * Built on the first response and reused afterwards, so later responses only swap its data.
     */
    private WorkSpaceMemberAdapter workSpaceMemberAdapter;
    private ListView sortListView;
    private String title;
    private String studioCode;
    private String  patientCode;
    private String  patientName;
    private String  studioName;
    private String  logo;
    private String  remark;
    public static final String K_SHARE = "illness_share";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Finishing before setContentView means no view or request is created for a launch without
        // an intent.
        if (intent == null) {
            finish();
            return;
        }
        studioCode = intent.getStringExtra(KEY_STUDIO_CODE);
        title = intent.getStringExtra(KEY_STUDIO_NAME);
        // These extras use literal keys rather than the constants; a missing extra leaves the
        // field null, and the null is passed on to ChatActivity unchanged.
        patientCode =  intent.getStringExtra("patient_code");
        patientName =  intent.getStringExtra("patient_name");
        studioName =  intent.getStringExtra("patient_studio_name");
        logo =  intent.getStringExtra("studio_logo");
        remark = intent.getStringExtra("studio_remark");
        setContentView(R.layout.activity_other_work_space_member);

        setTitle(title, true);
        initView();
    }

    private void initView() {

        sortListView = (ListView) findViewById(R.id.country_lvcountry_other_rember);
        mClearEditText = (ClearEditText) findViewById(R.id.filter_edit_other_rember);

        // The header becomes list position 0, which is why onItemClick subtracts the header count
        // before reading the adapter.
        RelativeLayout layoutLogo = (RelativeLayout) LayoutInflater.from(mActivity).inflate(R.layout.layout_work_space_logo, null);
        workSpaceLogo = (ImageView) layoutLogo.findViewById(R.id.img_work_space_logo);
        workSpaceRemark = (TextView) layoutLogo.findViewById(R.id.txt_work_space_remark);
        sortListView.addHeaderView(layoutLogo);

        ImageLoadUtils.loadImage(logo, workSpaceLogo);
        workSpaceRemark.setText(remark);

        // The request is sent before the listeners are registered; whatever the response brings is
        // applied later in onSuccess.
        loadData();

        sortListView.setOnItemClickListener(this);
        mClearEditText.addTextChangedListener(this);
    }

    private void loadData() {
        RequestParams params = new RequestParams();
        params.put("studio_code", studioCode);
        String url = "https://app.example/opo/receiveDoctor/findStudioAndDoctor";
        // Passing this as the handler routes the parsed MyWorkSpaceMemberListInfo to onSuccess and
        // any error to onFailure.
        ConnectionUtils.doPostRequest(mActivity,MyWorkSpaceMemberListInfo.class, url,params,false,this,true);
    }


    /**
     * 根据输入框中的值来过滤数据并更新ListView
     *
     * @param filterStr
     */
    private void filterData(String filterStr) {
        // An empty filter hands the adapter the downloaded list itself, not a copy. Otherwise a
        // member is kept when its doctor name contains the text as a plain substring; for example
        // "张" matches "张伟". Nothing is filtered until the list has been loaded.
        if (myWorkSpaceMemberInfoList == null || workSpaceMemberAdapter == null) {
            return;
        }
        // The fresh list is used only when the filter text is non-empty.
        List<MyWorkSpaceMemberInfo> filterDateList = new ArrayList<MyWorkSpaceMemberInfo>();

        // 如果搜索框内容为空，直接使用原始的数据
        // 如果搜索框不为空，则遍历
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

    /**
     * A new response replaces the stored list and shows it in full, even if the search box still
     * holds text.
     */
    public void onSuccess(MyWorkSpaceMemberListInfo result){

        myWorkSpaceMemberInfoList = result.getMyWorkSpaceMemberInfoList();

        if (workSpaceMemberAdapter == null) {
            workSpaceMemberAdapter = new WorkSpaceMemberAdapter(mActivity, myWorkSpaceMemberInfoList);
            sortListView.setAdapter(workSpaceMemberAdapter);
        } else {
            workSpaceMemberAdapter.updateListView(myWorkSpaceMemberInfoList);
        }

    }

    /**
     * On failure nothing changes: the list stays empty or keeps the earlier data.
     */
    public void onFailure(int statusCode, String err, Normal errorResponse, Throwable error){
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 减去头部的数量，得到数据项的位置
        position = position - sortListView.getHeaderViewsCount();
        // A tap on the header gives a negative index and is ignored; for example, with one header,
        // list position 1 becomes data index 0.
        if (position >= 0) {
            MyWorkSpaceMemberInfo myWorkSpaceMemberInfo = workSpaceMemberAdapter.getItem(position);
            Intent intent = new Intent(mActivity, ChatActivity.class);
            intent.putExtra("userId", myWorkSpaceMemberInfo.getDoctorLoginName());
            intent.putExtra("patient_code", patientCode);
            intent.putExtra("patient_name", patientName);
            intent.putExtra("studio_name", studioName);
            // Both values are fixed flags for the chat screen and are the same for every member.
            intent.putExtra("change_ill", 5);
            intent.putExtra("isPaient",1);
            startActivity(intent);
        }

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Filtering runs on every keystroke and reads the list and adapter that onSuccess sets;
        // before a response has arrived it does nothing.
        filterData(s.toString());
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
