/*
 * Shows another doctor's profile, identified by the login name passed in the intent, and refreshes
 * the local contact cache in the background. onCreate stores that name and builds the screen.
 * initView then shows the QR-code row only when the name equals the current chat user, requests
 * the profile, starts an InitRunnable thread and sends the "action_server" local broadcast. The
 * profile response fills the views and keeps doctorCode, which onClick appends to the QR page
 * address. InitRunnable fetches the full doctor list and writes every entry into UserInfoCacheSvc,
 * and also saves the signed-in doctor's own entry into PrefUtils.
 */
package com.zenroro.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.zenroro.app.R;
import com.zenroro.app.domain.AllDoctorFrindInfo;
import com.zenroro.app.domain.AllDoctorFrindListInfo;
import com.zenroro.app.domain.LoginInfo;
import com.zenroro.app.domain.Normal;
import com.zenroro.app.domain.UserApiModel;
import com.zenroro.app.domain.UserInfoCacheSvc;
import com.zenroro.app.global.Global;
import com.zenroro.app.utils.ConnectionUtils;
import com.zenroro.app.utils.GlobalDataUtils;
import com.zenroro.app.utils.ImageLoadUtils;
import com.zenroro.app.utils.PrefUtils;
import com.zenroro.app.utils.http.RequestParams;
import com.zenroro.app.widget.ProgressDialogExp;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class OtherUserInfoActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Intent extra key whose string value is the login name of the doctor to show; it is compared
	 * with the chat user and sent as doctor_loginname.
	 */
	public static final String KEY_OTHER_DOCTOR_CODE = "key_other_doctor_code";

	private ImageView imgHead;

	private TextView txtName;

	private TextView txtSex;

	private TextView birthday;

	private TextView mailbox;

	private TextView introduceMyself;

	private RelativeLayout twoDimensionCode;

	/**
	 * Doctor code from the profile response; it stays null until loadData succeeds and is only
	 * read when building the QR page address.
	 */
	private String doctorCode;

	private LocalBroadcastManager broadcastManager;

	private ProgressDialogExp progressDialogExp;

	/**
	 * Login name read from the intent; initView dereferences it directly, so callers must supply
	 * KEY_OTHER_DOCTOR_CODE.
	 */
	private String otherDoctorCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		// Without an intent there is nothing to show, so the activity closes before any view is
		// built.
		if (intent == null) {
			finish();
		} else {
			otherDoctorCode = intent.getStringExtra(KEY_OTHER_DOCTOR_CODE);
			setContentView(R.layout.activity_user_info);

			broadcastManager = LocalBroadcastManager.getInstance(mActivity);

			initView();
		}
	}

	private void initView() {

		progressDialogExp = new ProgressDialogExp(this);
		progressDialogExp.setCancelable(false);

		imgHead = (ImageView) findViewById(R.id.img_user_head);
		txtName = (TextView) findViewById(R.id.txt_user_name);
		introduceMyself = (TextView) findViewById(R.id.txt_introduce_myself);
		txtSex = (TextView) findViewById(R.id.txt_sex);
		birthday = (TextView) findViewById(R.id.txt_birthday);
		mailbox = (TextView) findViewById(R.id.txt_mailbox);
		twoDimensionCode = (RelativeLayout) findViewById(R.id.layout_two_dimension_code);

		// The QR-code row is only offered when the shown profile is the current user's own,
		// matched against the chat client's current user name.
		if (otherDoctorCode.equals(EMClient.getInstance().getCurrentUser())) {
			twoDimensionCode.setVisibility(View.VISIBLE);
		} else {
			twoDimensionCode.setVisibility(View.GONE);
		}
		// The profile request, the cache thread and the broadcast are started independently; none
		// of them waits for another.
		loadData();

		new Thread(new InitRunnable()).start();

		broadcastManager.sendBroadcast(new Intent("action_server"));
	}

	/**
	 * Posts the login name to the find-doctor endpoint; on success the returned fields are copied
	 * into the views and the doctor code is kept for the QR page.
	 */
	private void loadData() {
		RequestParams params = new RequestParams();
		params.put("doctor_loginname", otherDoctorCode);
		String url = "http://app.service.example"
				+ "/opo/receiveDoctor/findDoctor";
		ConnectionUtils.doPostRequest(mActivity, LoginInfo.class, url, params,
				true, new ConnectionUtils.ResponseHandler<LoginInfo>() {
					@Override
					public void onSuccess(LoginInfo result) {
						ImageLoadUtils.loadImage(result.getDoctorImgurl(),
								imgHead);
						txtName.setText(result.getDoctorName());
						introduceMyself.setText(result.getDoctorRemark());
						txtSex.setText(result.getDoctorSex());
						birthday.setText(result.getDoctorBirthday());
						mailbox.setText(result.getDoctorEmail());
						doctorCode = result.getDoctorCode();
					}

					@Override
					public void onFailure(int statusCode, String err,
							Normal errorResponse, Throwable error) {
						// A failure whose message equals that fixed timeout text gets the
						// cannot-connect tip; every other failure gets the generic get-failed tip.
						if (err.equals("链接超时")) {
							showToast(getString(R.string.tip_can_not_connect_chat_server_connection));
						} else {
							showToast(getString(R.string.get_failed_please_check));
						}
					}
				}, true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_two_dimension_code:
			// Opens the QR page in WebViewActivity, passing doctorCode as the doctor_code query
			// parameter.
			Intent intent_add = new Intent(mActivity, WebViewActivity.class);
			intent_add.putExtra("title", "二维码");
			intent_add.putExtra(
					"url",
					"http://app.service.example"
							+ "/opo/receiveDoctor/findDoctorQRcode?doctor_code="
							+ doctorCode);
			startActivity(intent_add);
			break;
		default:
			break;
		}
	}

	/**
	 * run only issues the doctor-list request; the response is delivered to the handler declared
	 * inside it.
	 */
	class InitRunnable implements Runnable {

		private boolean isInitServerTime = false;
		boolean isValidate = true;

		public InitRunnable() {
		}

		public void run() {
			RequestParams params = new RequestParams();
			// addtime is the current time in epoch milliseconds, taken from getCurrentTime.
			params.put("addtime", getCurrentTime() + "");
			String url = "http://app.service.example" + "/opo/receiveDoctor/findDoctorAll";
			ConnectionUtils.doPostRequest(mActivity,
					AllDoctorFrindListInfo.class, url, params, false,
					new ConnectionUtils.ResponseHandler<AllDoctorFrindListInfo>() {
						private GlobalDataUtils globalDataUtils;

						@Override
						public void onSuccess(AllDoctorFrindListInfo result) {
							ArrayList<AllDoctorFrindInfo> allDoctorFrindInfoInfoList = result
									.getAllDoctorFrindInfoInfoList();
							// A response without a list leaves the cache and the preferences
							// unchanged.
							if (allDoctorFrindInfoInfoList == null) {
							} else {
								Map<String, AllDoctorFrindInfo> tempMap = new HashMap<String, AllDoctorFrindInfo>();
								// Read once before the loop; when no one is signed in, no entry
								// updates PrefUtils.
								LoginInfo me = Global.getInstance().getLoginInfo();
								for (int i = 0; i < allDoctorFrindInfoInfoList
										.size(); i++) {
									AllDoctorFrindInfo allDoctorFrindInfoInfo = allDoctorFrindInfoInfoList
											.get(i);

									String hxid = allDoctorFrindInfoInfo
											.getUserId();
									String userCode = allDoctorFrindInfoInfo
											.getUserCode();

									String nick = allDoctorFrindInfoInfo
											.getName();
									String avatar = allDoctorFrindInfoInfo
											.getImgUrl();
									String doctorCode = allDoctorFrindInfoInfo
											.getDoctorcode();

									// Each entry is cached under a model with fixed id, password
									// and email values; the name fills both the display name and
									// the chat user name.
									UserApiModel userApiModel = new UserApiModel();
									userApiModel.setEaseMobPassword("111");
									userApiModel.setEmail("111");
									userApiModel.setHeadImg(avatar);
									userApiModel.setUsername(nick);
									userApiModel.setEaseMobUserName(nick);
									userApiModel.setId(1L);
									userApiModel.setDoctorCode(doctorCode);

									if (me != null && hxid.equals(me.getLoginName())) { // only the signed-in doctor's own entry
										PrefUtils.setUserId(1L);
										PrefUtils.setUserEmail("111");
										PrefUtils.setUserName(nick);
										PrefUtils.setUserPic(avatar);

										PrefUtils.setUserChatId(hxid);
										PrefUtils.setUserChatPwd("111");
									}

									// Every entry is written twice: once as the model above, and
									// once keyed by its user id together with a lower-cased copy
									// of that id, its user code and its doctor code.
									UserInfoCacheSvc.createOrUpdate(userApiModel);
									UserInfoCacheSvc.createOrUpdate(hxid,
											hxid.toLowerCase(), nick, avatar,
											userCode, doctorCode);
								}

							}
						}

						// A failed list request is ignored, and the cache keeps what it had.
						@Override
						public void onFailure(int statusCode, String err,
								Normal errorResponse, Throwable error) {

						}
					}, false);
		}
	}

	private long getCurrentTime() {
		Calendar c = Calendar.getInstance();
		return c.getTimeInMillis();
	}

}
