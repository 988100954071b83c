/*
 * Signs a doctor in: the account and password are checked locally, posted to the login service,
 * and on success saved for the next launch, published through Global and used to log in to the
 * Hyphenate chat client, whose success callback opens HomeActivity. The first saved credentials
 * prefill the form, and the forget-password and register screens hand back an account and password
 * that replace the form fields. A thread started after login fetches the doctor directory and
 * writes each entry to UserInfoCacheSvc, with the signed-in doctor's own entry also written to
 * PrefUtils. A non-cancellable progress dialog stays up from the request until the server login
 * fails or the chat login ends.
 */
package com.zenroro.app.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.zenroro.app.DemoHelper;
import com.zenroro.app.DoctorApplication;
import com.zenroro.app.R;
import com.zenroro.app.database.UserDataSqLiteHelper;
import com.zenroro.app.domain.AllDoctorFrindInfo;
import com.zenroro.app.domain.AllDoctorFrindListInfo;
import com.zenroro.app.domain.LoginInfo;
import com.zenroro.app.domain.Normal;
import com.zenroro.app.domain.UserApiModel;
import com.zenroro.app.domain.UserInfoCacheSvc;
import com.zenroro.app.global.Global;
import com.zenroro.app.utils.ConnectionUtils;
import com.zenroro.app.utils.GlobalDataUtils;
import com.zenroro.app.utils.PrefUtils;
import com.zenroro.app.utils.PreferenceManager;
import com.zenroro.app.utils.ShcryptTools;
import com.zenroro.app.utils.SystemUtils;
import com.zenroro.app.utils.http.RequestParams;
import com.zenroro.app.widget.ProgressDialogExp;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Calendar;

public class LoginActivity extends BaseActivity implements View.OnClickListener, ConnectionUtils.ResponseHandler<LoginInfo> {
    /**
     * Request codes that tell the two result sources apart, though both are handled the same way.
     */
    private static final int REQUEST_CODE_FORGET = 2016;
    private static final int REQUEST_CODE_REGISTER = 2019;

    /**
     * Trimmed form values captured by checkLogin; onSuccess saves these rather than anything from
     * the reply, so they must stay set between the request and its answer.
     */
    private String passwordStr; // 密码
    private UserDataSqLiteHelper userDataSqLiteHelper;
    /**
     * Saved account and password pairs read from the local database; only the first entry is used
     * to prefill.
     */
    private ArrayList<AbstractMap.SimpleEntry<String, String>> userList;
    private PreferenceManager preferenceManager;
    private DemoHelper demoHelper;
    private EditText editPassword;
    private EditText editUser;
    private ProgressDialogExp progressDialogExp;
    private String userStr;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle, false);
        setContentView(R.layout.activity_login);
        userDataSqLiteHelper = new UserDataSqLiteHelper(this);
        userList = userDataSqLiteHelper.getDataByUser();
        progressDialogExp = new ProgressDialogExp(this);
        progressDialogExp.setCancelable(false);
        preferenceManager = PreferenceManager.getInstance();
        demoHelper = DemoHelper.getInstance();
        initView();

    }

    @SuppressLint("NewApi")
    private void initView() {
        // 用户名
        editUser = (EditText) findViewById(R.id.edit_user);
        editPassword = (EditText) findViewById(R.id.edit_password);
        // 得到用户的密码和用户名
        if (userList.size() != 0) {
            // Entry 0 fills both fields; an empty list leaves them blank.
            AbstractMap.SimpleEntry<String, String> map = userList.get(0);
            String name = map.getKey();
            String password = map.getValue();
            editUser.setText(name);
            editPassword.setText(password);
        }

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.txt_quick_login://快速登陆
                tryLogin();
                break;
            case R.id.txt_forget_password://忘记密码
                Intent forget_intent = new Intent(this, ForgetPasswordActivity.class);
                startActivityForResult(forget_intent, REQUEST_CODE_FORGET);
                break;
            case R.id.txt_revise_password://注册
                Intent register_intent = new Intent(this, RegisterActivity.class);
                startActivityForResult(register_intent, REQUEST_CODE_REGISTER);
                break;
            default:
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Either screen must return RESULT_OK with account and password extras; any other result
        // code leaves the fields untouched.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_FORGET:
                    String account = data.getStringExtra("account");
                    String password = data.getStringExtra("password");
                    editUser.setText(account);
                    editPassword.setText(password);
                    break;
                case REQUEST_CODE_REGISTER:
                    String account1 = data.getStringExtra("account");
                    String password1 = data.getStringExtra("password");
                    editUser.setText(account1);
                    editPassword.setText(password1);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 快速登陆
     */
    private void tryLogin() {
        // The network check comes first, so no empty-field toast appears while offline; checkLogin
        // also stores the trimmed values used below and in onSuccess.
        if (!SystemUtils.isNetworkConnected(mActivity)) {
            showToast(getString(R.string.network_connection_fails));
        } else if (checkLogin()) {
            progressDialogExp.setMessage(R.string.progress);
            progressDialogExp.show();
            RequestParams params = new RequestParams();
            params.put("doctor_loginname", userStr);
            // The server receives the ShcryptTools.md5 value of the password rather than the typed
            // text.
            params.put("doctor_loginpass", ShcryptTools.md5(passwordStr));
            String url = "https://app.example/opo/receiveHX/login";
            ConnectionUtils.doPostRequest(LoginActivity.this, LoginInfo.class, url, params, false, this, true);
        }
    }

    private boolean checkLogin() {
        userStr = editUser.getText().toString().trim();
        passwordStr = editPassword.getText().toString().trim();
        // The account is checked before the password, so with both empty only the account message
        // shows.
        if (TextUtils.isEmpty(userStr)) {
            showToast(mActivity.getString(R.string.phone_empty));
            return false;
        }
        if (TextUtils.isEmpty(passwordStr)) {
            showToast(mActivity.getString(R.string.login_password_empty));
            return false;
        }
        return true;
    }


    /**
     * Chat-login callback passed in onSuccess; its success and error paths are what dismiss the
     * dialog left up by tryLogin after a successful server login.
     */
    EMCallBack MyEMCallBack = new EMCallBack() {
        @Override
        public void onSuccess() {
            progressDialogExp.dismiss();
            // Groups and conversations are loaded from the chat client before the home screen
            // opens; a failed nickname update is only logged and does not stop the login.
            EMClient.getInstance().groupManager().loadAllGroups();
            EMClient.getInstance().chatManager().loadAllConversations();
            boolean updatenick = EMClient.getInstance().updateCurrentUserNick(DoctorApplication.currentUserNick.trim());
            if (!updatenick) {
                Log.e("LoginActivity", "update current user nick fail");
            }
            Intent intent = new Intent(LoginActivity.this, HomeActivity.class);
            startActivity(intent);
        }

        @Override
        public void onError(int errorCode, String errorMessage) {
            progressDialogExp.dismiss();
            showToast(getString(R.string.quick_login_failed));
        }

        @Override
        public void onProgress(int progress, String status) {

        }
    };

    /**
     * 登陆成功回掉
     */
    @Override
    public void onSuccess(LoginInfo result) {
        //快速登陆数据库转储
        userDataSqLiteHelper.putData(userStr, passwordStr);
        // 预先请求到全局缓存中
        Global.getInstance().setLoginInfo(result);
        //加载医生通讯录
        new Thread(new InitRunnable()).start();
        EMClient.getInstance().login(result.getLoginName(), result.getLoginPass(), MyEMCallBack);
    }


    /**
     * Fetches the doctor directory and caches every entry; its failure callback does nothing, so
     * the cache stays as it was.
     */
    class InitRunnable implements Runnable {
        private boolean isInitServerTime = false;
        boolean isValidate = true;

        @Override
        public void run() {
            RequestParams params = new RequestParams();
            // addtime is the current time in milliseconds, sent as a decimal string.
            params.put("addtime", getCurrentTime() + "");
            String url = "http://app.example/opo/receiveDoctor/findDoctorAll";//医生中的通讯录
            ConnectionUtils.doPostRequest(mActivity, AllDoctorFrindListInfo.class, url, params, false, new ConnectionUtils.ResponseHandler<AllDoctorFrindListInfo>() {
                private GlobalDataUtils globalDataUtils;

                @Override
                public void onSuccess(AllDoctorFrindListInfo result) {
                    ArrayList<AllDoctorFrindInfo> allDoctorFrindInfoInfoList = result.getAllDoctorFrindInfoInfoList();
                    if (allDoctorFrindInfoInfoList != null) {
                        LoginInfo me = Global.getInstance().getLoginInfo();
                        for (int i = 0; i < allDoctorFrindInfoInfoList.size(); i++) {
                            AllDoctorFrindInfo allDoctorFrindInfoInfo = allDoctorFrindInfoInfoList.get(i);
                            String hxid = allDoctorFrindInfoInfo.getUserId();
                            String userCode = allDoctorFrindInfoInfo.getUserCode();
                            String nick = allDoctorFrindInfoInfo.getName();
                            String avatar = allDoctorFrindInfoInfo.getImgUrl();
                            String doctorCode = allDoctorFrindInfoInfo.getDoctorcode();
                            // Each entry becomes a UserApiModel with fixed id, email and password
                            // values and the nick as both user name and chat user name.
                            UserApiModel userApiModel = new UserApiModel();
                            userApiModel.setEaseMobPassword("111");
                            userApiModel.setEmail("111");
                            userApiModel.setHeadImg(avatar);
                            userApiModel.setUsername(nick);
                            userApiModel.setEaseMobUserName(nick);
                            userApiModel.setId(1L);
                            userApiModel.setDoctorCode(doctorCode);
                            // Matching the entry's chat id against the login name picks out the
                            // doctor who just signed in; me is null-checked before use.
                            if (me != null && hxid.equals(me.getLoginName())) { // only the signed-in doctor's own entry
                                PrefUtils.setUserId(1L);
                                PrefUtils.setUserEmail("111");
                                PrefUtils.setUserName(nick);
                                PrefUtils.setUserPic(avatar);
                                PrefUtils.setUserChatId(hxid);
                                PrefUtils.setUserChatPwd("111");
                            }
                            UserInfoCacheSvc.createOrUpdate(userApiModel);
                            //将好友的环信id存入缓存
                            UserInfoCacheSvc.createOrUpdate(hxid, hxid.toLowerCase(), nick, avatar, userCode, doctorCode);
                        }
                    }
                }

                @Override
                public void onFailure(int statusCode, String err, Normal errorResponse, Throwable error) {

                }
            }, false);
        }
    }

    //登陆失败提示
    @Override
    public void onFailure(int statusCode, String err, Normal errorResponse, Throwable error) {
        progressDialogExp.dismiss();
        // Only an err equal to this timeout text gets the chat-server connection tip; every other
        // failure shows the generic failure toast.
        if (err.equals("链接超时")) {
            showToast(getString(R.string.tip_can_not_connect_chat_server_connection));
        } else {
            showToast(getString(R.string.quick_login_failed));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the database helper opened in onCreate.
        if (userDataSqLiteHelper != null) {
            userDataSqLiteHelper.close();
        }
    }

    /**
     * 当前时间毫秒值
     */
    private long getCurrentTime() {
        // Used only for the addtime parameter of the directory request.
        return Calendar.getInstance().getTimeInMillis();
    }

}
