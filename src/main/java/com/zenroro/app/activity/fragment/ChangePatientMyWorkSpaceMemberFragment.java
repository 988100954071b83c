/*
 * Lists the members of the doctor's own studio so one can be picked as the target of a patient
 * chat. onViewCreated adds a studio logo header, starts the studio request with the doctor code
 * and hooks up clicks and the search box. onActivityCreated reads the patient code, patient name
 * and studio name from the arguments. The reply fills the header, keeps the member list and
 * creates or updates the adapter. Typing filters that list by doctor name. Tapping a member opens
 * the chat screen with the patient values as extras.
 */
package com.zenroro.app.activity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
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

import com.zenroro.app.R;
import com.zenroro.app.activity.ChatActivity;
import com.zenroro.app.domain.MyWorkSpaceMemberInfo;
import com.zenroro.app.domain.MyWorkSpaceMemberListInfo;
import com.zenroro.app.domain.Normal;
import com.zenroro.app.global.Global;
import com.zenroro.app.utils.ConnectionUtils;
import com.zenroro.app.utils.ImageLoadUtils;
import com.zenroro.app.utils.http.RequestParams;
import com.zenroro.app.utils.sort.ClearEditText;
import com.zenroro.app.utils.sort.PinyinComparatorWork;
import com.zenroro.app.widget.adapter.WorkSpaceMemberAdapter;

import java.util.ArrayList;
import java.util.List;

public class ChangePatientMyWorkSpaceMemberFragment extends BaseFragment implements ConnectionUtils.ResponseHandler<MyWorkSpaceMemberListInfo>, AdapterView.OnItemClickListener ,TextWatcher {

    private PinyinComparatorWork pinyinComparator;
    private ListView sortListView;
    private ClearEditText mClearEditText;
    private WorkSpaceMemberAdapter workSpaceMemberAdapter;
    /**
     * Full member list from the last reply; filterData always filters from this, never from an
     * earlier filtered result.
     */
    private ArrayList<MyWorkSpaceMemberInfo> myWorkSpaceMemberInfoList;
    private ImageView workSpaceLogo;
    private TextView workSpaceRemark;
    private TextView tvNofriends;
    private LinearLayout titleLayout;
    private TextView title;
    public static final String K_SHARE = "illness_share";
    private String patientCode;
    private String patientName;
    private String studioName;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_my_work_space_member, null);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle data=getArguments();
        // Needs arguments holding these three keys; the values are only forwarded as extras in
        // onItemClick.
        patientCode=data.getString("patient_code");
        patientName=data.getString("patient_name");
        studioName=data.getString("studio_name");

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        sortListView = (ListView) findViewById(R.id.country_lvcountry_my_rember);
        mClearEditText = (ClearEditText) findViewById(R.id.filter_edit_my_rember);

        // Inflated with no parent; the header carries the studio logo and remark filled in
        // onSuccess.
        RelativeLayout layoutLogo=(RelativeLayout) LayoutInflater.from(mActivity).inflate(R.layout.layout_work_space_logo, null);
        workSpaceLogo = (ImageView) layoutLogo.findViewById(R.id.img_work_space_logo);
        workSpaceRemark = (TextView) layoutLogo.findViewById(R.id.txt_work_space_remark);

        // Added before onSuccess calls setAdapter; on older platform versions a header added after
        // setAdapter is rejected.
        sortListView.addHeaderView(layoutLogo);
        // The request is asynchronous, so the list stays empty and filterData returns early until
        // onSuccess runs.
        loadData();
        sortListView.setOnItemClickListener(this);

        // 根据输入框输入值的改变来过滤搜索
        mClearEditText.addTextChangedListener(this);
    }


    private void loadData() {
        RequestParams params = new RequestParams();
        params.put("doctor_code", Global.getInstance().getLoginInfo().getDoctorCode());
        String url = "http://app.example/opo/receiveDoctor/findDoctorStudio";
        ConnectionUtils.doPostRequest(mActivity, MyWorkSpaceMemberListInfo.class, url, params, false, this, true);
    }

    private void filterData(String filterStr) {
        // Nothing to filter until the list has been loaded
        if (myWorkSpaceMemberInfoList == null || workSpaceMemberAdapter == null) {
            return;
        }
        List<MyWorkSpaceMemberInfo> filterDateList = new ArrayList<MyWorkSpaceMemberInfo>();
        // An empty query shows the whole stored list (the same list object, not a copy).
        if (TextUtils.isEmpty(filterStr)) {
            filterDateList = myWorkSpaceMemberInfoList;
        } else {
            filterDateList.clear();
            for (MyWorkSpaceMemberInfo sortModel : myWorkSpaceMemberInfoList) {
                String name = sortModel.getDoctorName();
                // Plain case-sensitive substring match on the doctor name; for example "Li"
                // matches "Li Wei" but "li" does not.
                if (name.indexOf(filterStr.toString()) != -1) {
                    filterDateList.add(sortModel);
                }
            }
        }
        workSpaceMemberAdapter.updateListView(filterDateList);
    }

    @Override
    public void onSuccess(MyWorkSpaceMemberListInfo result) {
        myWorkSpaceMemberInfoList=result.getMyWorkSpaceMemberInfoList();
        ImageLoadUtils.loadImage(result.getStudioLogo(),workSpaceLogo);
        workSpaceRemark.setText(result.getStudioRemark());
        // The first reply creates and attaches the adapter; later replies only swap its data.
        if (workSpaceMemberAdapter == null) {
            workSpaceMemberAdapter = new WorkSpaceMemberAdapter(mActivity, myWorkSpaceMemberInfoList);
            sortListView.setAdapter(workSpaceMemberAdapter);
        } else {
            workSpaceMemberAdapter.updateListView(myWorkSpaceMemberInfoList);
        }

    }

    /**
     * A failed request leaves the list empty and the header blank.
     */
    @Override
    public void onFailure(int statusCode, String err, Normal errorResponse, Throwable error) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // skip the header view added above the list
        int index = position - sortListView.getHeaderViewsCount();
        // Tapping the header gives position 0, which becomes index -1 here and is ignored.
        if (index >= 0) {
            // Read through the adapter, so after filtering the index refers to the list the
            // adapter currently holds.
            MyWorkSpaceMemberInfo myWorkSpaceMemberInfo = workSpaceMemberAdapter.getItem(index);
            Intent intent = new Intent(mActivity, ChatActivity.class);
            intent.putExtra("userId", myWorkSpaceMemberInfo.getDoctorLoginName());
            intent.putExtra("patient_code", patientCode);
            intent.putExtra("patient_name", patientName);
            intent.putExtra("studio_name", studioName);
            //修改患者病历分享标识
            intent.putExtra("change_ill",5);
            // Fixed flag value passed to the chat screen along with the patient extras.
            intent.putExtra("isPaient",1);
            startActivity(intent);
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Filters on every change, so clearing the box restores the full list at once.
        filterData(s.toString());
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
