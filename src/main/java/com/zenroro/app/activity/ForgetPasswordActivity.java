/*
 * Resets a forgotten login password by SMS code. Tapping the code button checks the phone format,
 * starts a 60-second countdown that locks the button, and posts the number to the send-message
 * service; a failed send cancels the countdown and unlocks the button. Tapping the confirm button
 * validates all fields in checkFound, then posts the code, the number and ShcryptTools.md5 of the
 * new password, with this activity as that request's handler. On success the number and new
 * password are saved through UserDataSqLiteHelper and returned to the caller under K_ACCOUNT and
 * K_PASSWORD with RESULT_OK.
 */
package com.zenroro.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zenroro.app.R;
import com.zenroro.app.database.UserDataSqLiteHelper;
import com.zenroro.app.domain.DoctorExistInfo;
import com.zenroro.app.domain.Normal;
import com.zenroro.app.utils.ConnectionUtils;
import com.zenroro.app.utils.ShcryptTools;
import com.zenroro.app.utils.SystemUtils;
import com.zenroro.app.utils.http.RequestParams;
import com.zenroro.app.widget.ProgressDialogExp;

/**
 * 登录界面 忘记密码
 */
public class ForgetPasswordActivity extends BaseActivity implements
		View.OnClickListener, ConnectionUtils.ResponseHandler<DoctorExistInfo> {
	static final String K_ACCOUNT = "account";
	static final String K_PASSWORD = "password";
	private EditText userName;
	private EditText phoneNumber;
	private EditText inputCode;
	private EditText newLoginPassword;
	private EditText confirmLoginPassword;
	private String myPhoneCode = "";
	private TextView mailbox;
	private TextView getCode;
	private TextView quickFound;
	private String userNameStr;
	private String newPasswordStr;
	private String confirmNewPasswordStr;
	private String PhoneNum;
	private String codeStr;
	private ProgressDialogExp progressDialogExp;
	private UserDataSqLiteHelper userDataSqLiteHelper;
	private TimeCount time;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forget_password);

		initView();
		// 60000 ms in total with a tick every 1000 ms, so the button counts down from 59 seconds.
		time = new TimeCount(60000, 1000);
		userDataSqLiteHelper = new UserDataSqLiteHelper(this);
		progressDialogExp = new ProgressDialogExp(this);
		progressDialogExp.setCancelable(false);
	}

	private void initView() {
		phoneNumber = (EditText) findViewById(R.id.edit_forget_input_phone_number);
		getCode = (TextView) findViewById(R.id.txt_get_identifying_code);
		inputCode = (EditText) findViewById(R.id.edit_forget_input_identifying_code);
		newLoginPassword = (EditText) findViewById(R.id.edit_forget_new_login_password);
		confirmLoginPassword = (EditText) findViewById(R.id.edit_forget_confirm_new_login_password);
		quickFound = (TextView) findViewById(R.id.edit_quick_found);
		mailbox = (TextView) findViewById(R.id.txt_mailbox);

		getCode.setOnClickListener(this);
		quickFound.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == getCode) {
			if (!SystemUtils.isNetworkConnected(mActivity)) {
				showToast(getString(R.string.network_connection_fails));
			} else {
				PhoneNum = phoneNumber.getText().toString().trim();
				// Accepts 11 digits starting with 1 whose second digit is 3, 5, 7 or 8. For
				// example, 13812345678 passes, while 12812345678 and the 10-digit 1381234567 fail.
				if (PhoneNum.matches("^1(3|5|7|8){1}\\d{9}$")) {
					// CountDownTimer fires onTick right after start, so the button greys out and
					// stops taking taps before the request is sent.
					time.start();
					RequestParams params = new RequestParams();
					params.put("doctor_loginname", PhoneNum);
					String url = "https://service.example/opo/receiveHX/sendMessage";

					ConnectionUtils.doPostRequest(mActivity,
							DoctorExistInfo.class, url, params, true,
							new ConnectionUtils.ResponseHandler<DoctorExistInfo>() {
								@Override
								public void onSuccess(DoctorExistInfo result) {
									showToast(getString(R.string.get_identifying_code_success));
								}

								@Override
								public void onFailure(int statusCode,
										String err, Normal errorResponse,
										Throwable error) {
									// Restores the same idle look onFinish gives, so the user can
									// ask for a new code at once.
									time.cancel();
									getCode.setTextColor(Color.rgb(255, 255, 255));
									getCode.setBackgroundResource(R.drawable.img_confirm_code_normal);
									getCode.setText(mActivity
											.getString(R.string.get_identifying_code));
									getCode.setClickable(true);
									showToast(getString(R.string.get_identifying_code_failed));
								}
							}, true);
				} else {
					showToast(mActivity.getString(R.string.input_phone_correct));
				}
			}
		}
		if (v == quickFound) {
			tryFound();
		}
	}

	private void tryFound() {
		if (!SystemUtils.isNetworkConnected(mActivity)) {
			showToast(getString(R.string.network_connection_fails));
		} else {
			if (checkFound()) {
				progressDialogExp.setMessage(R.string.progress);
				progressDialogExp.show();
				RequestParams params = new RequestParams();
				params.put("message_code", codeStr);
				params.put("doctor_loginname", PhoneNum);
				// checkFound has already made both entries equal, so hashing the confirmation
				// sends the new password.
				params.put("doctor_loginpass", ShcryptTools.md5(confirmNewPasswordStr));
				String url = "https://service.example/opo/receiveHX/updatePassWord";

				ConnectionUtils.doPostRequest(mActivity, DoctorExistInfo.class,
						url, params, true, this, true);
			}
		}

	}

	/**
	 * Checks run in order: phone, code, new password, confirmation, then match. Only the first
	 * failure is toasted. It also reloads PhoneNum from the field, so the reset uses whatever
	 * number is typed now, even if the code went to a different one.
	 */
	private boolean checkFound() {
		boolean isValid = false;
		PhoneNum = phoneNumber.getText().toString().trim();
		if (TextUtils.isEmpty(PhoneNum)) {
			showToast(mActivity.getString(R.string.phone_empty));
		} else {
			codeStr = inputCode.getText().toString().trim();
			newPasswordStr = newLoginPassword.getText().toString().trim();
			confirmNewPasswordStr = confirmLoginPassword.getText().toString()
					.trim();
			if (TextUtils.isEmpty(codeStr)) {
				showToast(mActivity.getString(R.string.code_empty));
			} else if (TextUtils.isEmpty(newPasswordStr)) {
				showToast(mActivity.getString(R.string.password_empty));
			} else if (TextUtils.isEmpty(confirmNewPasswordStr)) {
				showToast(mActivity.getString(R.string.password_empty_confirm));
			} else if (!newPasswordStr.equals(confirmNewPasswordStr)) {
				showToast(mActivity.getString(R.string.Two_input_password));
			} else {
				isValid = true;
			}
		}
		return isValid;
	}

	@Override
	public void onSuccess(DoctorExistInfo result) {
		progressDialogExp.dismiss();
		showToast(getString(R.string.revise_password_success));
		// Stores the number and the unhashed new password locally; this is the same pair passed
		// back in the result intent.
		userDataSqLiteHelper.putData(PhoneNum, newPasswordStr);
		Intent intent = new Intent();
		intent.putExtra(K_ACCOUNT, PhoneNum);
		intent.putExtra(K_PASSWORD, newPasswordStr);
		setResult(Activity.RESULT_OK, intent);

		finish();
	}

	@Override
	public void onFailure(int statusCode, String err, Normal errorResponse,
			Throwable error) {
		progressDialogExp.dismiss();
		// 链接超时
		if (err.equals("链接超时")) {
			showToast(getString(R.string.tip_can_not_connect_chat_server_connection));
		} else {
			showToast(getString(R.string.quick_found_failed));
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling stops pending ticks from updating getCode after the screen is gone.
		time.cancel();
		if (userDataSqLiteHelper != null) {
			userDataSqLiteHelper.close();
		}
	}

	@Override
	/**
	 * 点击系统返回键
	 */
	public void onBackPressed() {
		super.onBackPressed();
		// Hides the soft keyboard after the default back handling.
		SystemUtils.hideSoftInputMethod(mActivity);
	}

	/* 定义一个倒计时的内部类 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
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
			// Integer division drops the remainder, so 42500 ms left shows 42.
			getCode.setText(millisUntilFinished / 1000 + "秒后操作");
		}
	}
}
