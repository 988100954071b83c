/*
 * Drives one conversation screen. onCreate reads the peer id, chat type and patient flag from the
 * intent, picks a title, binds the message list and registers itself for incoming messages until
 * onDestroy. Sending goes through sendMessage, which retypes group messages and refreshes the
 * list. The buttons either send text directly or start picker screens, and onActivityResult turns
 * their results into video, case-share, referral or data-share messages. Custom messages are
 * recognized by the first MARKERS string their body contains, and the row-type methods map that
 * index to one of four chat row classes.
 */
package com.zenroro.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;

import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMMessage;
import com.zenroro.app.EaseConstant;
import com.zenroro.app.R;
import com.zenroro.app.domain.Normal;
import com.zenroro.app.domain.UpdatePatientInfo;
import com.zenroro.app.domain.UserApiModel;
import com.zenroro.app.domain.UserInfoCacheSvc;
import com.zenroro.app.utils.ConnectionUtils;
import com.zenroro.app.utils.ParamDeliver;
import com.zenroro.app.utils.http.RequestParams;
import com.zenroro.app.widget.EaseChatMessageList;
import com.zenroro.app.widget.chatrow.ChangePatientChatRow;
import com.zenroro.app.widget.chatrow.EaseChatRow;
import com.zenroro.app.widget.chatrow.EaseCustomChatRowProvider;
import com.zenroro.app.widget.chatrow.FulpWarnChatRow;
import com.zenroro.app.widget.chatrow.IllnessCaseShareChatRow;
import com.zenroro.app.widget.chatrow.PatientDataChatRow;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 聊天界面：单聊或群聊（chatType 2）；自定义消息按文字中的标记显示为对应的行。
 * 可发视频、快捷回复、转诊患者、病例和我的资料；带 change_ill 5 或 patient_data_share 11 打开时先发出转诊或资料消息。
 */
public class ChatActivity extends BaseActivity implements EaseCustomChatRowProvider, EMMessageListener, View.OnClickListener {
	/**
	 * Index order fixes the row types and the row class for each marker, so a new marker must be
	 * appended here and given a case in getCustomChatRow.
	 */
	static final String[] MARKERS = { "[转诊患者]", "[随访提醒]", "[病例发送]", "[我的资料分享]" };
	/**
	 * Request codes told apart in onActivityResult.
	 */
	private static final int REQUEST_VIDEO = 1;
	private static final int REQUEST_SHORT = 2;
	private static final int REQUEST_CHANGE = 3;
	private static final int REQUEST_CASE = 4;
	private static final int REQUEST_DATA = 5;

	protected String toChatUsername;
	protected int chatType;
	/**
	 * 2 selects the patient-chat branches of onClick and showSender; it defaults to 0 when the
	 * extra is missing.
	 */
	private int isPatient;
	protected EaseChatMessageList messageList;
	protected EditText editMessage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat);
		Intent intent = getIntent();
		toChatUsername = intent.getStringExtra(EaseConstant.EXTRA_USER_ID);
		chatType = intent.getIntExtra(EaseConstant.EXTRA_CHAT_TYPE, EaseConstant.CHATTYPE_SINGLE);
		isPatient = intent.getIntExtra(EaseConstant.EXTRA_IS_PATIENT, 0);
		// Cached users are looked up by the lowercased chat name.
		UserApiModel user = UserInfoCacheSvc.getByChatUserName(toChatUsername.toLowerCase());
		EMGroup group = EMClient.getInstance().groupManager().getGroup(toChatUsername);
		String patientName = intent.getStringExtra(EaseConstant.EXTRA_PATIENT_NAME);
		// Title order: the group name for a known group chat, then the cached user's name, then
		// the patient-name extra, then the raw chat id.
		if (chatType == EaseConstant.CHATTYPE_GROUP && group != null) {
			setTitle(group.getGroupName());
		} else if (user != null) {
			setTitle(user.getUsername());
		} else if (!TextUtils.isEmpty(patientName)) {
			setTitle(patientName);
		} else {
			setTitle(toChatUsername);
		}
		setBtn(getString(R.string.chat_setting), true);
		editMessage = (EditText) findViewById(R.id.edit_chat_message);
		messageList = (EaseChatMessageList) findViewById(R.id.message_list);
		messageList.init(toChatUsername, chatType, this);
		messageList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				showSender(messageList.getMessages().get(position));
			}
		});
		// Paired with removeMessageListener in onDestroy; without that, the chat manager would
		// keep refreshing a finished screen.
		EMClient.getInstance().chatManager().addMessageListener(this);

		// Referral launch: the patient's current doctor is fetched from the server first, so the
		// message goes out only after that request succeeds.
		if (intent.getIntExtra(EaseConstant.KEY_CHANGE, 0) == 5) {
			changeCurrentPatient(intent.getStringExtra(EaseConstant.EXTRA_PATIENT_CODE), patientName,
					intent.getStringExtra(EaseConstant.EXTRA_STUDIO_NAME));
		}
		// Share launch: the share extras of this launching intent become the message attributes.
		if (intent.getIntExtra(EaseConstant.KEY_PATIENT_DATA_SHARE, 0) == 11) {
			sendShare(intent);
		}
	}

	/** An article share: its link, title, picture and author travel as attributes. */
	private void sendShare(Intent share) {
		// The body is the marker plus the share title, which is what getCustomChatRowType matches
		// on.
		EMMessage message = EMMessage.createTxtSendMessage("[我的资料分享]" + share.getStringExtra("share_title"), toChatUsername);
		// Each extra is copied under its own name; getStringExtra returns null for any absent key.
		for (String key : new String[] { "share_msg", "share_title", "share_img_url", "share_content", "articles_code" }) {
			message.setAttribute(key, share.getStringExtra(key));
		}
		sendMessage(message);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads on every return to the screen, so messages sent or received while it was hidden
		// appear.
		messageList.refresh();
	}

	@Override
	protected void onDestroy() {
		EMClient.getInstance().chatManager().removeMessageListener(this);
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.txt_chat_send:
			String text = editMessage.getText().toString();
			// Whitespace-only input is ignored, but the text is sent untrimmed.
			if (text.trim().length() > 0) {
				sendMessage(EMMessage.createTxtSendMessage(text, toChatUsername));
				editMessage.setText("");
			}
			break;
		case R.id.txt_btn:
			Intent setting = new Intent(this, ChatSingleSettingActivity.class);
			setting.putExtra("userId", toChatUsername);
			// The settings screen receives the message list through ParamDeliver under K_ENV.
			setting.putExtra(ParamDeliver.K_ENV, ParamDeliver.push(messageList));
			startActivity(setting);
			break;
		case R.id.txt_chat_video:
			startActivityForResult(new Intent(this, ImageGridActivity.class), REQUEST_VIDEO);
			break;
		case R.id.txt_chat_short:
			startActivityForResult(new Intent(this, ShortAnswerActivity.class), REQUEST_SHORT);
			break;
		case R.id.txt_chat_change:
			// 与患者聊天时把该患者转给其他医生，与医生聊天时把自己的患者转给对方
			if (isPatient == 2) {
				startActivity(new Intent(this, ChangePatientWorkSpaceActivity.class)
						.putExtra(ChangePatientWorkSpaceActivity.KEY_PATIENT_CODE, getIntent().getStringExtra(EaseConstant.EXTRA_PATIENT_CODE))
						.putExtra(ChangePatientWorkSpaceActivity.KEY_PATIENT_NAME, getIntent().getStringExtra(EaseConstant.EXTRA_PATIENT_NAME))
						.putExtra(ChangePatientWorkSpaceActivity.KEY_STUDIO_NAME, getIntent().getStringExtra(EaseConstant.EXTRA_STUDIO_NAME)));
			} else {
				// Only this branch expects a result, which onActivityResult handles as
				// REQUEST_CHANGE.
				startActivityForResult(new Intent(this, ChangePatientActivity.class), REQUEST_CHANGE);
			}
			break;
		case R.id.txt_chat_case:
			startActivityForResult(new Intent(this, IllnessCaseShareActivity.class), REQUEST_CASE);
			break;
		case R.id.txt_chat_data:
			// In a group chat the patient flag is passed as 0, whatever isPatient holds.
			startActivityForResult(new Intent(this, PatientDataActivity.class).putExtra(EaseConstant.K_PASS, 2)
					.putExtra(PatientDataActivity.USER_ID, toChatUsername).putExtra(EaseConstant.EXTRA_IS_PATIENT, chatType == EaseConstant.CHATTYPE_GROUP ? 0 : isPatient)
					.putExtra(EaseConstant.EXTRA_PATIENT_CODE, getIntent().getStringExtra(EaseConstant.EXTRA_PATIENT_CODE))
					.putExtra(EaseConstant.EXTRA_PATIENT_NAME, getIntent().getStringExtra(EaseConstant.EXTRA_PATIENT_NAME)), REQUEST_DATA);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled pickers send nothing; past this point every case reads from data.
		if (resultCode != RESULT_OK) {
			return;
		}
		switch (requestCode) {
		case REQUEST_VIDEO:
			// The picker returns the duration in milliseconds; dividing by 1000 gives whole
			// seconds, e.g. 65432 becomes 65.
			sendMessage(EMMessage.createVideoSendMessage(data.getStringExtra("path"), null, data.getIntExtra("dur", 0) / 1000, toChatUsername));
			break;
		case REQUEST_SHORT:
			// A quick reply only fills the input box; the user still sends it.
			editMessage.setText(data.getStringExtra(ShortAnswerActivity.K_SHORT));
			break;
		case REQUEST_CHANGE:
			sendChangePatient(data.getStringExtra(ChangePatientActivity.K_PATIENT_CODE), data.getStringExtra(ChangePatientActivity.K_PATIENT_NAME),
					data.getStringExtra(ChangePatientActivity.K_PATIENT_WORK_SPACE), data.getStringExtra(ChangePatientActivity.K_DOCTOR_CODE));
			break;
		case REQUEST_CASE:
			EMMessage message = EMMessage.createTxtSendMessage("[病例发送]" + data.getStringExtra(IllnessCaseShareActivity.K_PATIENT_NAME), toChatUsername);
			message.setAttribute("illness_share_url", data.getStringExtra(IllnessCaseShareActivity.K_SHARE));
			message.setAttribute("illness_share_name", data.getStringExtra(IllnessCaseShareActivity.K_PATIENT_NAME));
			message.setAttribute("illness_share_doctor_name", data.getStringExtra(IllnessCaseShareActivity.K_PATIENT_DOCTOR));
			// Stored as text, e.g. "2" in a patient chat.
			message.setAttribute("illness_share_is_patient", String.valueOf(isPatient));
			sendMessage(message);
			break;
		case REQUEST_DATA:
			// Reuses the returned intent: the account extra becomes share_msg, and the picker's
			// own share extras supply the rest.
			sendShare(data.putExtra("share_msg", data.getStringExtra(PatientDataActivity.K_ACCOUNT)));
			break;
		}
	}

	/** 先查出患者当前的医生，再发转诊消息 */
	private void changeCurrentPatient(final String patientCode, final String patientName, final String studioName) {
		RequestParams params = new RequestParams();
		params.put("patient_code", patientCode);
		// On failure only a toast is shown, and no message is sent.
		ConnectionUtils.doPostRequest(this, UpdatePatientInfo.class, "http://app.example/opo/receivePatient/findPatientDoctor", params, true,
				new ConnectionUtils.ResponseHandler<UpdatePatientInfo>() {
					@Override
					public void onSuccess(UpdatePatientInfo result) {
						sendChangePatient(patientCode, patientName, studioName, result.getDoctorCode());
					}

					@Override
					public void onFailure(int code, String msg, Normal errorResponse, Throwable throwable) {
						showToast("转诊失败");
					}
				}, true);
	}

	/** 转诊消息：关系码为患者与其当前医生的关系 patient_code_doctor_code，时间用于 24 小时内有效 */
	private void sendChangePatient(String patientCode, String patientName, String studioName, String doctorCode) {
		// Marker index 0, so this message renders as ChangePatientChatRow.
		EMMessage message = EMMessage.createTxtSendMessage("[转诊患者]" + patientName, toChatUsername);
		message.setAttribute("change_patient_describe", patientName);
		message.setAttribute("change_patient_studio", studioName);
		message.setAttribute("patient_code", patientCode);
		message.setAttribute("doctor_code", doctorCode);
		// E.g. patient P1 with doctor D9 gives P1_D9.
		message.setAttribute("patientdoctor_code", patientCode + "_" + doctorCode);
		// Local time, with month and day written without zero padding.
		message.setAttribute("patient_time", new SimpleDateFormat("yyyy-M-d HH:mm:ss").format(new Date()));
		sendMessage(message);
	}

	protected void sendMessage(EMMessage message) {
		// Only group chats change the message type here; others keep the type they were created
		// with.
		if (chatType == EaseConstant.CHATTYPE_GROUP) {
			message.setChatType(EMMessage.ChatType.GroupChat);
		}
		EMClient.getInstance().chatManager().sendMessage(message);
		// Refreshes right away, so the outgoing message shows without waiting for a callback.
		messageList.refresh();
	}

	@Override
	public void onMessageReceived(final List<EMMessage> messages) {
		// The listener may run off the UI thread, and the list view must be touched on it.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				messageList.refresh();
			}
		});
	}

	/** 点击对方医生的消息查看其资料 */
	public void showSender(EMMessage message) {
		// Applies to received messages only and not in patient chats; the sender id is passed as
		// the other doctor's code.
		if (isPatient != 2 && message.direct() == EMMessage.Direct.RECEIVE) {
			startActivity(new Intent(this, OtherUserInfoActivity.class).putExtra(OtherUserInfoActivity.KEY_OTHER_DOCTOR_CODE, message.getFrom()));
		}
	}

	@Override
	public int getCustomChatRowTypeCount() {
		// Two row types per marker, one for sent and one for received: 8 for four markers.
		return MARKERS.length * 2;
	}

	/** 标记第 i 种的消息：发送为 2i+1，接收为 2i+2；普通消息为 0 */
	@Override
	public int getCustomChatRowType(EMMessage message) {
		// If a body contains several markers, the first one in MARKERS order wins.
		String text = message.getBody().toString();
		for (int i = 0; i < MARKERS.length; i++) {
			if (text.contains(MARKERS[i])) {
				// E.g. a received message containing the case-send marker: index 2, type 2*2+2 =
				// 6; sent, it would be 5.
				return i * 2 + (message.direct() == EMMessage.Direct.RECEIVE ? 2 : 1);
			}
		}
		return 0;
	}

	@Override
	public EaseChatRow getCustomChatRow(EMMessage message, int position, BaseAdapter adapter) {
		// Undoes the encoding: (type+1)/2 is the marker index plus one, e.g. 5 and 6 both give 3;
		// plain messages give (0+1)/2 = 0 and fall through to null.
		switch ((getCustomChatRowType(message) + 1) / 2) {
		case 1:
			return new ChangePatientChatRow(this, message, position, adapter);
		case 2:
			return new FulpWarnChatRow(this, message, position, adapter);
		case 3:
			return new IllnessCaseShareChatRow(this, message, position, adapter);
		case 4:
			return new PatientDataChatRow(this, message, position, adapter);
		default:
			return null;
		}
	}
}
