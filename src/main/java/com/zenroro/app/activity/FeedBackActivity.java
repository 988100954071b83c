/*
 * Collects feedback text, a contact name and a phone number, checks that all three are filled in,
 * and posts them to the feedback endpoint when the network is up. The confirm button reaches
 * subFeedBack through onClick. checkFeedBack both validates the input and stores the trimmed
 * values in the fields that subFeedBack then sends. onSuccess clears the text, shows a toast and
 * finishes, while onFailure only closes the dialog and shows a toast.
 */
package com.zenroro.app.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.zenroro.app.R;
import com.zenroro.app.domain.FeedBackInfo;
import com.zenroro.app.domain.Normal;
import com.zenroro.app.utils.ConnectionUtils;
import com.zenroro.app.utils.SystemUtils;
import com.zenroro.app.utils.http.RequestParams;
import com.zenroro.app.widget.ProgressDialogExp;

public class FeedBackActivity extends BaseActivity implements
		ConnectionUtils.ResponseHandler<FeedBackInfo>, View.OnClickListener {

	public final static String KEY_CORP_NAME = "key_corp_name";
	private String corpName;

	private EditText feedBack;
	private EditText contacts;
	private EditText phone;

	private String feedBackStr;
	private String contactsStr;
	private String phoneStr;

	private ProgressDialogExp progressDialogExp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		corpName = getIntent().getStringExtra(KEY_CORP_NAME);
		setBtn(getString(R.string.sub), true);

		setContentView(R.layout.activity_feed_back);

		progressDialogExp = new ProgressDialogExp(this);
		progressDialogExp.setCancelable(false);
		initView();
	}

	private void initView() {
		feedBack = (EditText) findViewById(R.id.edit_feed_back);
		contacts = (EditText) findViewById(R.id.edit_feedback_contacts);
		phone = (EditText) findViewById(R.id.edit_feedback_phone);
	}

	private void subFeedBack() {
		if (!SystemUtils.isNetworkConnected(mActivity)) {
			showToast(getString(R.string.network_connection_fails));
			return;
		} else if (checkFeedBack()) {
			progressDialogExp.setMessage(R.string.sub_progress);
			progressDialogExp.show();
			RequestParams params = new RequestParams();
			params.put("feedback_username", contactsStr);
			params.put("feedback_mobilephone", phoneStr);
			params.put("feedback_remark", feedBackStr);
			String url = "http://app.example/opo/receiveOther/saveFeedBack";
			ConnectionUtils.doPostRequest(mActivity, FeedBackInfo.class, url,
					params, false, this, true);
		}

	}

	/**
	 * Reports only the first empty field, checked in the order content, contact, phone. Input that
	 * is only whitespace counts as empty because of trim.
	 */
	private boolean checkFeedBack() {
		boolean check = false;

		feedBackStr = feedBack.getText().toString().trim();
		contactsStr = contacts.getText().toString().trim();
		phoneStr = phone.getText().toString().trim();

		if (TextUtils.isEmpty(feedBackStr)) {
			showToast(mActivity.getString(R.string.feedback_content_input));
		} else if (TextUtils.isEmpty(contactsStr)) {
			showToast(mActivity.getString(R.string.feedback_contacts_input));
		} else if (TextUtils.isEmpty(phoneStr)) {
			showToast(mActivity.getString(R.string.feedback_phone_input));
		} else {
			check = true;
		}

		return check;
	}

	@Override
	public void onSuccess(FeedBackInfo result) {
		// The dialog was shown in subFeedBack and is closed here and in onFailure.
		progressDialogExp.dismiss();
		feedBack.setText("");
		showToast(getString(R.string.sub_success));
		this.finish();
	}

	@Override
	public void onFailure(int statusCode, String err, Normal errorResponse,
			Throwable error) {
		progressDialogExp.dismiss();
		showToast(getString(R.string.sub_fail));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.txt_btn:
			subFeedBack();
			break;

		default:
			break;
		}

	}
}
