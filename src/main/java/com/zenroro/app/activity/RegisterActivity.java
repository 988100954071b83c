/*
 * Collects a phone number, SMS code, password pair and invite code for a new doctor account, then
 * hands them to SelectWorkSpaceAndpersonActivity. Requesting a code first asks the server whether
 * the number can be used and only then asks it to send a message, while the TimeCount timer locks
 * the request button for 60 seconds. Pressing the register button only validates the fields
 * locally, passes them on as intent extras and finishes this screen. The timer and the database
 * helper are created in onCreate and released in onDestroy.
 */
package com.zenroro.app.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.actionbarsherlock.view.MenuItem;
import com.zenroro.app.R;
import com.zenroro.app.database.UserDataSqLiteHelper;
import com.zenroro.app.domain.DoctorExistInfo;
import com.zenroro.app.domain.LoginInfo;
import com.zenroro.app.domain.Normal;
import com.zenroro.app.utils.ConnectionUtils;
import com.zenroro.app.utils.SystemUtils;
import com.zenroro.app.utils.http.RequestParams;
import com.zenroro.app.widget.CheckBoxExp;
import com.zenroro.app.widget.ProgressDialogExp;

public class RegisterActivity extends BaseActivity implements View.OnClickListener, ConnectionUtils.ResponseHandler<LoginInfo> {
	static final String K_ACCOUNT = "account";
	static final String K_PASSWORD = "password";
	private ProgressDialogExp progressDialogExp;
	private UserDataSqLiteHelper userDataSqLiteHelper;

	private EditText inputPhoneNumber;
	private EditText code;
	private EditText inviteCode;
	private TextView getCode;
	private EditText newPassword;
	private EditText confirmNewPassword;
	private CheckBoxExp cbPermit;
	private TextView txtPermit;
	private TextView inviteCodeIntroduce;

	/**
	 * Written both by the code button and by checkRegister, so the number passed on at
	 * registration is the one read during validation, not necessarily the one the code was sent
	 * to.
	 */
	private String PhoneNum;
	private TimeCount time;
	private TextView quickRegister;

	/**
	 * These strings are filled only by checkRegister and read by tryRegister right after it
	 * returns true.
	 */
	private String codeStr;
	private String newPasswordStr;
	private String confirmNewPasswordStr;
	private String inviteCodeStr;
	private Object myPhoneCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		initView();
		// 60000 ms in total with 1000 ms ticks gives a 60-second lockout, with the button counting
		// down the seconds left.
		time = new TimeCount(60000, 1000);
		userDataSqLiteHelper=new UserDataSqLiteHelper(this);
		progressDialogExp=new ProgressDialogExp(this);
		progressDialogExp.setCancelable(false);
	}

	private void initView() {
		inputPhoneNumber = (EditText) findViewById(R.id.edit_register_input_phone_number);
		code = (EditText) findViewById(R.id.edit_register_input_identifying_code);
		getCode = (TextView) findViewById(R.id.txt_get_identifying_code_register);
		newPassword = (EditText) findViewById(R.id.edit_register_new_login_password);
		confirmNewPassword = (EditText) findViewById(R.id.edit_register_confirm_new_login_password);
		cbPermit = (CheckBoxExp) findViewById(R.id.cb_permit_personal);
		txtPermit = (TextView) findViewById(R.id.txt_permit_personal);
		quickRegister= (TextView) findViewById(R.id.txt_quick_phone_register);
		inviteCode= (EditText) findViewById(R.id.edit_register_input_invite_code);
		inviteCodeIntroduce= (TextView) findViewById(R.id.txt_get_invite_code_register);
		getCode.setOnClickListener(this);
		quickRegister.setOnClickListener(this);
		txtPermit.setOnClickListener(this);
		inviteCodeIntroduce.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == getCode) {
			if (!SystemUtils.isNetworkConnected(mActivity)) {
				showToast(getString(R.string.network_connection_fails));
				return;
			}
			PhoneNum = inputPhoneNumber.getText().toString().trim();
			// Accepts exactly 11 digits that start with 1 and then 3, 5, 7 or 8: 13812345678
			// passes, while 12812345678 or a 10-digit number fails.
			if (PhoneNum.matches("^1(3|5|7|8){1}\\d{9}$")) {
				RequestParams params = new RequestParams();
				params.put("doctor_loginname", PhoneNum);
				ConnectionUtils.doPostRequest(RegisterActivity.this, DoctorExistInfo.class, "http://app.example/opo/receiveHX/findDoctorExist", params, true, new ConnectionUtils.ResponseHandler<DoctorExistInfo>() {
					@Override
					public void onSuccess(DoctorExistInfo result) {
						// The timer starts as soon as the number is confirmed usable and before
						// the send request returns, so the button stays locked while the message
						// is sent; a send failure cancels it below.
						time.start();
						RequestParams params = new RequestParams();
						// Uses the phone number returned by the existence check, not the local
						// PhoneNum.
						params.put("doctor_loginname", result.getPhone());
						ConnectionUtils.doPostRequest(mActivity, DoctorExistInfo.class, "http://app.example/opo/receiveHX/sendMessage", params, true, new ConnectionUtils.ResponseHandler<DoctorExistInfo>() {
							@Override
							public void onSuccess(DoctorExistInfo result) {
								showToast(getString(R.string.get_identifying_code_success));
							}

							@Override
							public void onFailure(int statusCode, String err, Normal errorResponse, Throwable error) {
								// Cancelling a CountDownTimer does not call onFinish, so the
								// button text and clickability are restored here by hand.
								time.cancel();
								getCode.setText(mActivity.getString(R.string.get_identifying_code));
								getCode.setClickable(true);
								showToast(getString(R.string.get_identifying_code_failed));
							}
						}, true);
					}
					@Override
					public void onFailure(int statusCode, String err, Normal errorResponse, Throwable error) {
						// Every failure of the existence check is reported with the
						// already-registered message, and the timer is not started.
						showToast(getString(R.string.phone_register_already));
					}
				},true);
			} else {
				showToast(mActivity.getString(R.string.input_phone_correct));
			}
		}

		//点击服务条款时打开服务条款页面
		if (v == txtPermit) {
			Intent intent_service = new Intent(mActivity, WebViewActivity.class);
			intent_service.putExtra("title", "服务条款");
			intent_service.putExtra("url", "http://app.example/opo/receiveOther/findByServiceTerm");
			startActivity(intent_service);
		}

		//直接调用立即注册方法
		if (v == quickRegister) {
			tryRegister();
		}

		//跳转到关于邀请码的说明书中
		if(v==inviteCodeIntroduce){
			Intent intent_explain = new Intent(mActivity, WebViewActivity.class);
			intent_explain.putExtra("title", "邀请码说明");
			intent_explain.putExtra("url", "http://app.example/opo/receiveOther/findByInvitationExplain");
			startActivity(intent_explain);
		}
	}

	/**
	 * 尝试注册
	 */
	private void tryRegister() {
		/** 判断网络 */
		if (!SystemUtils.isNetworkConnected(mActivity)) {
			showToast(getString(R.string.network_connection_fails));
			return;
		}

		/** 校验数据 */
		if (checkRegister()) {
			// No registration request is made here; the account, password, SMS code and invite
			// code travel as extras, and finish() removes this screen so Back does not return to
			// it.
			Intent intent_select = new Intent(this, SelectWorkSpaceAndpersonActivity.class);
			intent_select.putExtra("key_account", PhoneNum);
			intent_select.putExtra("key_password", confirmNewPasswordStr);
			intent_select.putExtra("key_ident_code", codeStr);
			intent_select.putExtra("key_invite_code", inviteCodeStr);
			startActivity(intent_select);
			finish();
		}
	}

	/**
	 * 校验注册数据有效性
	 */
	private boolean checkRegister() {
		// Checks run in a fixed order and stop at the first failure, so only one message appears;
		// with an empty code and mismatched passwords, only the code_empty message is shown.
		if (!cbPermit.isChecked()) {
			showToast(mActivity.getString(R.string.agree_permit));
			return false;
		}
		PhoneNum = inputPhoneNumber.getText().toString().trim();
		if (TextUtils.isEmpty(PhoneNum)) {
			showToast(mActivity.getString(R.string.phone_empty));
			return false;
		}

		codeStr = code.getText().toString().trim();
		newPasswordStr = newPassword.getText().toString().trim();
		confirmNewPasswordStr = confirmNewPassword.getText().toString().trim();
		inviteCodeStr = inviteCode.getText().toString().trim();

		if (TextUtils.isEmpty(codeStr)) {
			showToast(mActivity.getString(R.string.code_empty));
			return false;
		}

		if (TextUtils.isEmpty(newPasswordStr)) {
			showToast(mActivity.getString(R.string.password_empty));
			return false;
		}

		if (TextUtils.isEmpty(confirmNewPasswordStr)) {
			showToast(mActivity.getString(R.string.password_empty_confirm));
			return false;
		}

		// Both values are trimmed first, so "abc " and "abc" count as matching.
		if (!newPasswordStr.equals(confirmNewPasswordStr)) {
			showToast(mActivity.getString(R.string.password_match));
			return false;
		}

		if (TextUtils.isEmpty(inviteCodeStr)) {
			showToast(mActivity.getString(R.string.invite_code_empty));
			return false;
		}

		return true;
	}

	@Override
	public void onSuccess(LoginInfo result) {
		// Stores the phone and password locally before opening the selection screen.
		userDataSqLiteHelper.putData(PhoneNum, newPasswordStr);
		Intent intent = new Intent(this, SelectWorkSpaceAndpersonActivity.class);
		startActivity(intent);
	}

	@Override
	public void onFailure(int statusCode, String err, Normal errorResponse, Throwable error) {
		progressDialogExp.dismiss();
		// An empty or null message gives the generic failure text; the one fixed server message
		// maps to the already-registered string; any other message is shown exactly as received.
		if (!TextUtils.isEmpty(err)) {
			if (err.equals("手机已注册")) {
				showToast(getString(R.string.phone_register_already));
			} else
				showToast(TextUtils.isEmpty(err) ? getString(R.string.phone_register_failed) : err);
		} else
			showToast(getString(R.string.phone_register_failed));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops pending ticks so the timer no longer updates the button after the activity is
		// destroyed.
		time.cancel();
		if (userDataSqLiteHelper != null) {
			userDataSqLiteHelper.close();
		}
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		SystemUtils.hideSoftInputMethod(mActivity);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			// Undoes the gray colour and background set by onTick, then re-enables the button.
			getCode.setTextColor(Color.rgb(255, 255, 255));
			getCode.setBackgroundResource(R.drawable.img_confirm_code_normal);
			getCode.setText(mActivity.getString(R.string.get_identifying_code));
			getCode.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			getCode.setClickable(false);
			getCode.setTextColor(Color.rgb(151, 151, 151));
			getCode.setBackgroundResource(R.drawable.img_confirm_code_normal_gray);
			// Integer division truncates, so 59999 ms remaining shows as 59.
			getCode.setText(millisUntilFinished / 1000 + "秒后操作");
		}
	}

}
