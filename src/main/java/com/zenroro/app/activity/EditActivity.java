/*
 * A single-field editor whose save action is chosen by the "type" extra. The nickname, email and
 * self-introduction types each post a JSON object with the logged-in doctor code to the same
 * update endpoint. The quick-reply type posts plain parameters to a separate save endpoint.
 * onCreate reads the title, input type, initial value, length limit and type from the intent, and
 * attaches the length-limit watcher only when a positive max_ems is given. On success the screen
 * returns RESULT_OK (with the entered text for the profile types) and finishes. On failure it
 * closes the progress dialog and shows a toast.
 */
package com.zenroro.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zenroro.app.R;
import com.zenroro.app.domain.FastReplyListInfo;
import com.zenroro.app.domain.LoginInfo;
import com.zenroro.app.domain.Normal;
import com.zenroro.app.global.Global;
import com.zenroro.app.utils.ConnectionUtils;
import com.zenroro.app.utils.StringUtils;
import com.zenroro.app.utils.SystemUtils;
import com.zenroro.app.utils.http.RequestParams;
import com.zenroro.app.widget.ProgressDialogExp;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class EditActivity extends BaseActivity implements View.OnClickListener, TextWatcher {
	private String title;
	private TextView txtTitle;
	private EditText editText;
	private int inputType;
	/**
	 * Maximum character count. -1 or any value of 0 or less means no limit, because the watcher is
	 * never attached.
	 */
	private int maxEms = -1;
	/**
	 * Chooses which save branch onClick runs. It is -1 when the extra is missing.
	 */
	private int type;
	private ProgressDialogExp progressDialogExp;

	public final static String KEY_TITLE = "title";
	public final static String KEY_INPUT_TYPE = "input_type";
	public final static String KEY_INPUT_VALUE = "input_value";
	public final static String KEY_MAX_EMS = "max_ems";
	public final static String KEY_TYPE = "type";


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, false);
		setContentView(R.layout.activity_edit);

		progressDialogExp = new ProgressDialogExp(this);
		progressDialogExp.setCancelable(false);

		Intent intent = getIntent();
		String value = null;
		if (intent != null) {
			title = intent.getStringExtra(KEY_TITLE);
			// Defaults to TYPE_CLASS_TEXT, but it is applied only for the nickname type.
			inputType = intent.getIntExtra(KEY_INPUT_TYPE, InputType.TYPE_CLASS_TEXT);
			value = intent.getStringExtra(KEY_INPUT_VALUE);
			maxEms = intent.getIntExtra(KEY_MAX_EMS, -1);
			type = intent.getIntExtra(KEY_TYPE, -1);
		}

		txtTitle = (TextView)findViewById(R.id.txt_title);
		txtTitle.setText(title);

		editText = (EditText)findViewById(R.id.edittext_inputValue);
		if(type == UserInfoActivity.NICKNAME_TYPE){
			editText.setInputType(inputType);
		}


		editText.setText(value);
		// For example, max_ems 20 attaches the watcher. A missing extra leaves -1 and no limit.
		if (maxEms > 0) {
			editText.addTextChangedListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;

		case R.id.txt_save:
			// Final so the response callbacks can put it in the result Intent.
			final String inputValue = editText.getText().toString();
			// The type checks are separate ifs rather than else-ifs. Each failed validation uses
			// break to leave the whole switch.
			if(type == UserInfoActivity.NICKNAME_TYPE){
				// 检查网络连接
				if (!SystemUtils.isNetworkConnected(mActivity)) {
					showToast(getString(R.string.network_connection_fails));
					break;
				}

				if (StringUtils.isBlankStr(inputValue)) {
					showToast(getString(R.string.please_input_value_toast));
					break;
				}

				progressDialogExp.setMessage(R.string.save_user_progress);
				progressDialogExp.show();

				RequestParams params = new RequestParams();
				JSONObject json_name = new JSONObject();
				try {
					// The server takes the doctor code and the changed field packed as one JSON
					// object under the "value" parameter.
					json_name.put("doctor_code", Global.getInstance().getLoginInfo()
							.getDoctorCode());
					json_name.put("doctor_name", inputValue);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				params.put("value", json_name);
				String url_name = "https://app.example/opo/receiveDoctor/updateDoctor";
				ConnectionUtils.doPostRequest(mActivity, LoginInfo.class, url_name,
						params, true, new ConnectionUtils.ResponseHandler<LoginInfo>() {

							@Override
							public void onSuccess(LoginInfo result) {
								progressDialogExp.dismiss();
								showToast(getString(R.string.save_user_succeed));

								Intent data = new Intent();
								data.putExtra(KEY_INPUT_VALUE, inputValue);
								setResult(RESULT_OK, data);

								finish();
							}

							@Override
							public void onFailure(int statusCode, String err,
												  Normal errorResponse, Throwable error) {
								progressDialogExp.dismiss();
								// Compares the error text with one fixed literal to choose the
								// connection-failure toast over the generic save-failed toast.
								if (err.equals("链接超时")) {
									showToast(getString(R.string.tip_can_not_connect_chat_server_connection));
								} else {
									showToast(getString(R.string.save_user_failed));
								}
							}

						}, true);
			}
			// This type saves an email address, so it gets an extra format check before sending.
			if(type == UserInfoActivity.SIGN_TYPE){
				// 检查网络连接
				if (!SystemUtils.isNetworkConnected(mActivity)) {
					showToast(getString(R.string.network_connection_fails));
					break;
				}

				if (StringUtils.isBlankStr(inputValue)) {
					showToast(getString(R.string.please_input_value_toast));
					break;
				}
				String rule="^[A-Z0-9a-z._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,4}$";
				if(!inputValue.matches(rule)) {
					showToast(getString(R.string.mailbox_form_faile));
					break;
				}


				progressDialogExp.setMessage(R.string.save_user_progress);
				progressDialogExp.show();


				RequestParams params = new RequestParams();
				JSONObject json_email = new JSONObject();
				try {
					json_email.put("doctor_code", Global.getInstance().getLoginInfo()
							.getDoctorCode());
					json_email.put("doctor_email", inputValue);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				params.put("value", json_email);

				String url_name = "https://app.example/opo/receiveDoctor/updateDoctor";

				ConnectionUtils.doPostRequest(mActivity, LoginInfo.class, url_name,
						params, true, new ConnectionUtils.ResponseHandler<LoginInfo>() {

							@Override
							public void onSuccess(LoginInfo result) {
								progressDialogExp.dismiss();
								showToast(getString(R.string.save_user_succeed));

								Intent data = new Intent();
								data.putExtra(KEY_INPUT_VALUE, inputValue);
								setResult(RESULT_OK, data);

								finish();
							}

							@Override
							public void onFailure(int statusCode, String err,
												  Normal errorResponse, Throwable error) {
								progressDialogExp.dismiss();
								if (err.equals("链接超时")) {
									showToast(getString(R.string.tip_can_not_connect_chat_server_connection));
								} else {
									showToast(getString(R.string.save_user_failed));
								}
							}

						}, true);
			}
			// Same flow as the nickname branch, but the text is saved as the doctor's remark.
			if (type == UserInfoActivity.MY_SELF_TYPE){
				// 检查网络连接
				if (!SystemUtils.isNetworkConnected(mActivity)) {
					showToast(getString(R.string.network_connection_fails));
					break;
				}

				if (StringUtils.isBlankStr(inputValue)) {
					showToast(getString(R.string.please_input_value_toast));
					break;
				}

				progressDialogExp.setMessage(R.string.save_user_progress);
				progressDialogExp.show();

				RequestParams params = new RequestParams();
				JSONObject json_myself = new JSONObject();
				try {
					json_myself.put("doctor_code", Global.getInstance().getLoginInfo()
							.getDoctorCode());
					json_myself.put("doctor_remark", inputValue);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				params.put("value", json_myself);

				String url_name = "https://app.example/opo/receiveDoctor/updateDoctor";

				ConnectionUtils.doPostRequest(mActivity, LoginInfo.class, url_name,
						params, true, new ConnectionUtils.ResponseHandler<LoginInfo>() {

							@Override
							public void onSuccess(LoginInfo result) {
								progressDialogExp.dismiss();
								showToast(getString(R.string.save_user_succeed));

								Intent data = new Intent();
								data.putExtra(KEY_INPUT_VALUE, inputValue);
								setResult(RESULT_OK, data);

								finish();
							}

							@Override
							public void onFailure(int statusCode, String err,
												  Normal errorResponse, Throwable error) {
								progressDialogExp.dismiss();
								if (err.equals("链接超时")) {
									showToast(getString(R.string.tip_can_not_connect_chat_server_connection));
								} else {
									showToast(getString(R.string.save_user_failed));
								}
							}

						}, true);
			}
//			添加快捷回复
			if(type == ShortAnswerActivity.SHORT_ANSWER_TYPE){
				// The quick-reply branch skips the network check and sends plain parameters
				// instead of JSON. Success returns RESULT_OK with an empty Intent.
				if (StringUtils.isBlankStr(inputValue)) {
					showToast(getString(R.string.please_input_value_toast));
					break;
				}

				progressDialogExp.setMessage(R.string.progress);
				progressDialogExp.show();

				RequestParams params = new RequestParams();
				params.put("doctor_code", Global.getInstance().getLoginInfo()
						.getDoctorCode());
				params.put("fastreply_content", inputValue);
				// Uses plain http, unlike the https update endpoint used by the branches above.
				String url = "http://app.example/opo/receiveDoctor/saveFastReply";
				ConnectionUtils.doPostRequest(mActivity,
						FastReplyListInfo.class, url, params,true,
						new ConnectionUtils.ResponseHandler<FastReplyListInfo>() {

							@Override
							public void onSuccess(FastReplyListInfo result) {
								progressDialogExp.dismiss();

								Intent data = new Intent();
								setResult(RESULT_OK, data);

								finish();
							}

							@Override
							public void onFailure(int statusCode, String err,
												  Normal errorResponse, Throwable error) {
								progressDialogExp.dismiss();
								// There is no separate timeout message here, unlike the profile
								// branches.
								showToast(getString(R.string.save_user_failed));
							}

						}, true);
			}
			break;

		default:
			break;
		}

	}

	/**
	 * Counts UTF-16 chars, so one Chinese character and one letter each count as 1 toward maxEms.
	 */
	public long calculateLength(CharSequence c) {
		return c.length();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
								  int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	/**
	 * 控制输入数字或字符的位数
	 */
	@Override
	public void afterTextChanged(Editable s) {
		// The listener is removed while s is edited so the deletions don't re-enter this method.
		try {
			int editStart = editText.getSelectionStart();
			int editEnd = editText.getSelectionEnd();
			editText.removeTextChangedListener(this);
			// Deletes the character before the cursor until the length fits. With max 5 and
			// "abcdef" with the cursor at 6, this deletes index 5, leaving "abcde" and the cursor
			// at 5.
			while (calculateLength(s.toString()) > maxEms) {
				s.delete(editStart - 1, editEnd);
				editStart--;
				editEnd--;
			}
			editText.setSelection(editStart);
			editText.addTextChangedListener(this);
			String temp = s.toString();
			// The character just before the cursor is treated as the one just typed.
			String lastChar = temp.substring(editEnd - 1, editEnd);
			int mid = lastChar.toCharArray()[0];
			if ((mid >= '0' && mid <= '9') || (mid >= 'A' && mid <= 'Z')
					|| (mid > 'a' && mid <= 'z')) {
				// letters and digits are kept as typed
			} else {
				// drop a just-typed whitespace character
				Pattern blank = Pattern.compile("\\s*|\t|\r|\n");
				// The pattern matches an empty string, a run of whitespace, tab, CR or LF, so a
				// single space before the cursor is removed.
				Matcher matcher = blank.matcher(lastChar);
				if (matcher.matches()) {
					s.delete(editEnd - 1, editEnd);
				}
			}

		} catch (Exception e) {
			// the listener may already be back; keep exactly one so the length limit holds
			editText.removeTextChangedListener(this);
			editText.addTextChangedListener(this);
		}
	}

}
