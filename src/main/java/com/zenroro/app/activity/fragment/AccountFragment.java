/*
 * Shows the logged-in doctor's profile page and its menu. onViewCreated binds the header and menu
 * rows, makes the fragment their click listener, then calls loadViewData. loadViewData posts the
 * login name and fills the name, title, chief badge, specialty and studio views from the LoginInfo
 * reply. Each menu row opens another screen. The header opens the user-info screen for a result,
 * and an OK result from it reloads the profile. Logout asks for confirmation, starts the
 * chat-helper logout and then runs the global logout.
 */
package com.zenroro.app.activity.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.hyphenate.EMCallBack;
import com.zenroro.app.DemoHelper;
import com.zenroro.app.R;
import com.zenroro.app.activity.FeedBackActivity;
import com.zenroro.app.activity.FlupLibraryActivity;
import com.zenroro.app.activity.FlupWebViewActivity;
import com.zenroro.app.activity.OneNoticeActivity;
import com.zenroro.app.activity.PatientDataActivity;
import com.zenroro.app.activity.UserInfoActivity;
import com.zenroro.app.activity.WebViewActivity;
import com.zenroro.app.domain.AccountInfo;
import com.zenroro.app.domain.LoginInfo;
import com.zenroro.app.domain.Normal;
import com.zenroro.app.global.Global;
import com.zenroro.app.utils.ConnectionUtils;
import com.zenroro.app.utils.ImageLoadUtils;
import com.zenroro.app.utils.http.RequestParams;
import com.zenroro.app.widget.AlertDialogExp;

public class AccountFragment extends BaseFragment implements View.OnClickListener, ConnectionUtils.ResponseHandler<AccountInfo> {

    /**
     * Request code for the user-info screen; onActivityResult reloads the profile only for this
     * code.
     */
    public static final int RESULT_NAME_CODE = 75;
    public static final int RESULT_ACTIVITY_SET = 2015;
    /**
     * Set from the studio position state in the profile reply; only states 1 and 2 assign it.
     */
    private String studiopositionStateStr;

    private RelativeLayout relaHead;
    private ImageView head;
    private TextView userName;
    private TextView job;
    private TextView workSpaceJob;
    private TextView profession;
    private TextView belongWorkSpace;
    private LinearLayout patientData;
    private LinearLayout mouldLibrary;
    private LinearLayout diagnoseTime;
    private LinearLayout oneNotice;

    private LinearLayout feedback;
    private LinearLayout aboutWe;
    private TextView logout;

    /**
     * Last AccountInfo delivered to this fragment's own onSuccess; not written by loadViewData.
     */
    private AccountInfo result;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without this the host never calls onCreateOptionsMenu, so the title below would not be
        // set.
        setHasOptionsMenu(true);
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        mActivity.setTitle(R.string.me);
        mActivity.setTitleEnabled(false);


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the root's layout params from the XML are not applied.
        return inflater.inflate(R.layout.fragment_account, null);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        relaHead = (RelativeLayout) findViewById(R.id.rela_head);
        head = (ImageView) findViewById(R.id.img_head);
        userName = (TextView) findViewById(R.id.txt_name);
        job = (TextView) findViewById(R.id.txt_job);
        workSpaceJob = (TextView) findViewById(R.id.txt_work_space_job);
        profession = (TextView) findViewById(R.id.txt_profession);
        belongWorkSpace = (TextView) findViewById(R.id.txt_belong_work_space);
        patientData = (LinearLayout) findViewById(R.id.layout_patient_data);
        mouldLibrary = (LinearLayout) findViewById(R.id.layout_mould_library);
        diagnoseTime = (LinearLayout) findViewById(R.id.layout_diagnose_time);
        oneNotice = (LinearLayout) findViewById(R.id.layout_one_notice);
        feedback = (LinearLayout) findViewById(R.id.layout_menu_feedback);
        aboutWe = (LinearLayout) findViewById(R.id.layout_about_we);
        logout = (TextView) findViewById(R.id.txt_logout);

        relaHead.setOnClickListener(this);
        patientData.setOnClickListener(this);
        mouldLibrary.setOnClickListener(this);
        diagnoseTime.setOnClickListener(this);
        feedback.setOnClickListener(this);
        logout.setOnClickListener(this);
        aboutWe.setOnClickListener(this);
        oneNotice.setOnClickListener(this);

        // Runs after every view is bound, because the reply callback writes straight into these
        // fields.
        loadViewData();

    }

    private void loadViewData() {
        RequestParams params = new RequestParams();
        // The server looks the doctor up by the login name held in the global login info.
        params.put("doctor_loginname",Global.getInstance().getLoginInfo().getLoginName());
        String url = "http://app.example/opo/receiveDoctor/findDoctor";

        // The reply is parsed as LoginInfo and handled by the anonymous handler below, not by this
        // fragment's AccountInfo handler.
        ConnectionUtils.doPostRequest(mActivity, LoginInfo.class, url, params, true, new ConnectionUtils.ResponseHandler<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo result) {

                ImageLoadUtils.loadImage(result.getDoctorImgurl(),head);
                userName.setText(result.getDoctorName());
                job.setText(result.getProfessionaltitleName());
                // Compares against a fixed Chinese position title; on a match the badge is shown
                // in fake-bold with the text "Chief", otherwise it is removed from layout with
                // GONE.
                if(result.getStudioPositionType().equals("首席医生") )
                {
                    workSpaceJob.setVisibility(View.VISIBLE);
                    TextPaint paint = workSpaceJob.getPaint();
                    paint.setFakeBoldText(true);
                    workSpaceJob.setText("Chief");
                }
                else
                {
                    workSpaceJob.setVisibility(View.GONE);
                }
                // State 1 and state 2 each map to a Chinese label; any other value leaves the
                // previous string in place.
                int studiopositionState = result.getStudiopositionState();
                if (studiopositionState == 1) {
                    studiopositionStateStr = "待审核";
                }
                if (studiopositionState == 2) {
                    studiopositionStateStr = "通过";
                }

                profession.setText(result.getSpecialtyName());
                belongWorkSpace.setText(result.getStudioName());

            }

            // Nothing is done on failure, so the views keep whatever the layout or an earlier load
            // put there.
            @Override
            public void onFailure(int statusCode, String err, Normal errorResponse, Throwable error) {

            }
        }, true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rela_head:
                Intent intent_user = new Intent(mActivity, UserInfoActivity.class);
                // Started for a result so that a RESULT_OK return triggers loadViewData again.
                startActivityForResult(intent_user, RESULT_NAME_CODE);
                break;
            case R.id.layout_patient_data:
                Intent intent_patient = new Intent(mActivity, PatientDataActivity.class);
                intent_patient.putExtra("k_pass", 1);
                startActivity(intent_patient);
                break;
            case R.id.layout_mould_library:
                startActivity(new Intent(mActivity, FlupLibraryActivity.class));
                break;
            case R.id.layout_diagnose_time:
                Intent intent_time=new Intent(getActivity(),FlupWebViewActivity.class);
                // The visit-time page is chosen by appending the doctor code from the login info
                // as a query parameter.
                intent_time.putExtra("url","http://app.example/opo/receiveDoctor/findDoctorVisitTime?doctor_code="+Global.getInstance().getLoginInfo().getDoctorCode());
                startActivity(intent_time);
                break;
            case R.id.layout_one_notice:
                startActivity(new Intent(mActivity, OneNoticeActivity.class));
                break;
            case R.id.layout_menu_feedback:
                Intent intent_feed = new Intent(mActivity, FeedBackActivity.class);
                startActivity(intent_feed);
                break;
            case R.id.layout_about_we:
                Intent intent_we = new Intent(mActivity, WebViewActivity.class);
                intent_we.putExtra("title", "关于我们");
                intent_we.putExtra("url", "http://app.example/opo/receiveOther/findByAboutUs");
                startActivity(intent_we);
                break;
            case R.id.txt_logout:
                // The logout only proceeds from the dialog's positive button; the negative button
                // just dismisses it.
                new AlertDialogExp(mActivity).setTitle(R.string.dialog_title).setMessage(R.string.logout_dialog_tip)
                        .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Chat-side logout is asynchronous; its callbacks report back
                                // later.
                                DemoHelper.getInstance().logout(false, new EMCallBack() {
                                    @Override
                                    public void onSuccess() {
                                        // The success callback posts an empty runnable to the UI
                                        // thread, so a successful chat logout changes nothing
                                        // visible here.
                                        mActivity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {

                                            }
                                        });
                                    }

                                    @Override
                                    public void onProgress(int progress, String status) {

                                    }

                                    @Override
                                    public void onError(int code, String message) {
                                        // Posted to the UI thread so the toast is shown from it,
                                        // whatever thread the callback arrives on.
                                        mActivity.runOnUiThread(new Runnable() {

                                            @Override
                                            public void run() {
                                                Toast.makeText(getActivity(), "unbind devicetokens failed", Toast.LENGTH_SHORT).show();
                                            }
                                        });
                                    }
                                });
                                // Runs right after the chat logout is started, without waiting for
                                // its success or error callback.
                                Global.getInstance().logout(true);
                            }
                        }).setNegativeButton(R.string.cancel, null).show();
                break;
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only an OK result from the user-info request reloads; other codes or a cancelled screen
        // leave the view as it is.
        if (resultCode == mActivity.RESULT_OK) {
            if (requestCode == RESULT_NAME_CODE) {
                loadViewData();
            }

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();


    }

    /**
     * Stores the reply and puts its corporation name into the name field, replacing the doctor
     * name set by loadViewData if both run.
     */
    @Override
    public void onSuccess(AccountInfo result) {
        this.result = result;
        userName.setText(result.getCorpName());
    }

    @Override
    public void onFailure(int statusCode, String err, Normal errorResponse, Throwable error) {
    }
}
