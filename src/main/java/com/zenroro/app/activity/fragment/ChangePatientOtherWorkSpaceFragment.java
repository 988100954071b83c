/*
 * Lists the studios the doctor does not belong to, so one can be picked for a patient hand-over.
 * onViewCreated sets up the parser, comparator, side letter bar and search box, then starts the
 * request. filledData copies each studio into a new object tagged with the first pinyin letter of
 * its city. onSuccess sorts that copy with the pinyin comparator and gives it to the adapter. The
 * side bar jumps to a letter's section. Typing filters by city. A tap opens the member screen for
 * that studio, carrying the patient values read from the arguments in onActivityCreated.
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
import android.widget.ListView;
import android.widget.TextView;

import com.zenroro.app.R;
import com.zenroro.app.activity.ChangePatientOtherWorkSpaceMemberActivity;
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

public class ChangePatientOtherWorkSpaceFragment extends BaseFragment implements ConnectionUtils.ResponseHandler<WorkSpaceListInfo>, AdapterView.OnItemClickListener, SideBar.OnTouchingLetterChangedListener, TextWatcher {

    private SideBar sideBar;
    private TextView dialog;
    private ListView sortListView;
    private ClearEditText mClearEditText;
    private CharacterParser characterParser;
    private PinyinComparatorOtherWork pinyinComparator;
    private OtherWorkSpaceAdapter otherWorkSpaceAdapter;
    /**
     * Sorted, letter-tagged copy of the last reply; filterData starts from it each time.
     */
    private List<WorkSpaceInfo> SourceDateList;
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
        return inflater.inflate(R.layout.activity_other_work_space, null);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Bundle data=getArguments();
        // Needs arguments holding these three keys; they are only forwarded in onItemClick.
        patientCode=data.getString("patient_code");
        patientName=data.getString("patient_name");
        studioName=data.getString("studio_name");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        characterParser = CharacterParser.getInstance();

        pinyinComparator = new PinyinComparatorOtherWork();

        sideBar = (SideBar) findViewById(R.id.sidrbar_other_work_space);
        dialog = (TextView) findViewById(R.id.dialog_other_work_space);
        // The bar shows the touched letter in this TextView while the finger moves.
        sideBar.setTextView(dialog);

        sortListView = (ListView) findViewById(R.id.country_lvcountry_other_work_space);
        mClearEditText = (ClearEditText) findViewById(R.id.filter_edit_other_work_space);

        // The request is asynchronous; until onSuccess runs, filterData returns early and the side
        // bar has no listener.
        loadData();
        sortListView.setOnItemClickListener(this);

        // 根据输入框输入值的改变来过滤搜索
        mClearEditText.addTextChangedListener(this);
    }


    private void loadData() {
        RequestParams params = new RequestParams();
        params.put("doctor_code", Global.getInstance().getLoginInfo().getDoctorCode());
        String url = "http://app.example/opo/receiveDoctor/findNotDoctorStudio";
        ConnectionUtils.doPostRequest(mActivity, WorkSpaceListInfo.class, url, params, false, this, true);
    }

    /**
     * Builds new objects rather than tagging the reply's own, copying only code, name, remark,
     * city and logo plus the sort letter.
     */
    private List<WorkSpaceInfo> filledData(List<WorkSpaceInfo> date) {
        List<WorkSpaceInfo> mSortList = new ArrayList<WorkSpaceInfo>();

        for (int i = 0; i < date.size(); i++) {
            WorkSpaceInfo otherWorkSpaceInfo = new WorkSpaceInfo();
            otherWorkSpaceInfo.setStudioName(date.get(i).getStudioName());
            otherWorkSpaceInfo.setStudioRemark(date.get(i).getStudioRemark());
            otherWorkSpaceInfo.setCity(date.get(i).getCity());
            otherWorkSpaceInfo.setStudioLogo(date.get(i).getStudioLogo());
            otherWorkSpaceInfo.setStudioCode(date.get(i).getStudioCode());

            String pinyin = characterParser.getSelling(date.get(i).getCity());
            // The tag is the upper-cased first pinyin character of the city; for example "beijing"
            // gives "B", and empty pinyin gives "#".
            String sortString = pinyin.isEmpty() ? "#" : pinyin.substring(0, 1).toUpperCase();

            // A first character that is not a letter A–Z, such as a digit, is grouped under "#".
            if (sortString.matches("[A-Z]")) {
                otherWorkSpaceInfo.setSortLetters(sortString.toUpperCase());
            } else {
                otherWorkSpaceInfo.setSortLetters("#");
            }

            mSortList.add(otherWorkSpaceInfo);
        }
        return mSortList;

    }

    private void filterData(String filterStr) {
        // Nothing to filter until the list has been loaded
        if (SourceDateList == null || otherWorkSpaceAdapter == null) {
            return;
        }
        // Starts empty; with an empty query it is replaced by the full list, so the sort below
        // then sorts the stored list in place.
        List<WorkSpaceInfo> filterDateList = new ArrayList<WorkSpaceInfo>();
        if (TextUtils.isEmpty(filterStr)) {
            filterDateList = SourceDateList;
        } else {
            filterDateList.clear();
            for (WorkSpaceInfo sortModel : SourceDateList) {
                String name = sortModel.getCity();
                // A studio matches if its city contains the text or the city's pinyin starts with
                // it; for example "shang" matches a city whose pinyin begins "shanghai…".
                if (name.indexOf(filterStr.toString()) != -1 || characterParser.getSelling(name).startsWith(filterStr.toString())) {
                    filterDateList.add(sortModel);
                }
            }
        }
        // Re-sorted so the filtered rows keep the letter order the side bar sections rely on.
        Collections.sort(filterDateList, pinyinComparator);
        otherWorkSpaceAdapter.updateListView(filterDateList);
    }

    @Override
    public void onSuccess(WorkSpaceListInfo result) {
        ArrayList<WorkSpaceInfo> otherWorkSpaceInfoList = result.getWorkSpaceInfoList();
        SourceDateList = filledData(otherWorkSpaceInfoList);
        if (SourceDateList != null) {
            Collections.sort(SourceDateList, pinyinComparator);
        }

        // The first reply creates and attaches the adapter; later replies only swap its data.
        if (otherWorkSpaceAdapter == null) {
            otherWorkSpaceAdapter = new OtherWorkSpaceAdapter(mActivity, SourceDateList);
            sortListView.setAdapter(otherWorkSpaceAdapter);
        } else {
            otherWorkSpaceAdapter.updateListView(SourceDateList);
        }

        // Registered only once data exists, because the listener reads the adapter, which is null
        // before the first reply.
        sideBar.setOnTouchingLetterChangedListener(this);
    }

    @Override
    public void onFailure(int statusCode, String err, Normal errorResponse, Throwable error) {

    }

    @Override
    public void onTouchingLetterChanged(String s) {
        // Looks up the first row whose sort letter is the touched character; -1 means no row has
        // that letter.
        int position = otherWorkSpaceAdapter.getPositionForSection(s.charAt(0));
        if (position != -1) {
            sortListView.setSelection(position);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // This list has no header view, so the click position is the adapter index directly.
        WorkSpaceInfo workSpaceInfo = otherWorkSpaceAdapter.getItem(position);
        Intent it = new Intent(mActivity, ChangePatientOtherWorkSpaceMemberActivity.class);
        it.putExtra("studio_code", workSpaceInfo.getStudioCode());
        it.putExtra("studio_name", workSpaceInfo.getStudioName());
        it.putExtra("studio_logo", workSpaceInfo.getStudioLogo());
        it.putExtra("studio_remark", workSpaceInfo.getStudioRemark());
        it.putExtra("patient_code", patientCode);
        it.putExtra("patient_name", patientName);
        // The patient's current studio goes under a separate key, because "studio_name" above
        // already holds the selected target studio.
        it.putExtra("patient_studio_name", studioName);
        startActivity(it);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Filters on every change, so clearing the box restores the full sorted list.
        filterData(s.toString());
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
