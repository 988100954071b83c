package com.zenroro.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.EditText;

import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.zenroro.app.EaseConstant;
import com.zenroro.app.R;
import com.zenroro.app.domain.UserApiModel;
import com.zenroro.app.domain.UserInfoCacheSvc;
import com.zenroro.app.utils.ParamDeliver;
import com.zenroro.app.widget.EaseChatMessageList;
import com.zenroro.app.widget.chatrow.ChangePatientChatRow;
import com.zenroro.app.widget.chatrow.EaseChatRow;
import com.zenroro.app.widget.chatrow.EaseCustomChatRowProvider;
import com.zenroro.app.widget.chatrow.FulpWarnChatRow;
import com.zenroro.app.widget.chatrow.IllnessCaseShareChatRow;
import com.zenroro.app.widget.chatrow.PatientDataChatRow;

import java.util.List;

/**
 * 聊天界面：单聊或群聊（chatType 2）；自定义消息按文字中的标记显示为对应的行
 */
public class ChatActivity extends BaseActivity implements EaseCustomChatRowProvider, EMMessageListener, View.OnClickListener {
	static final String[] MARKERS = { "[转诊患者]", "[随访提醒]", "[病例发送]", "[我的资料分享]" };

	protected String toChatUsername;
	protected int chatType;
	protected EaseChatMessageList messageList;
	protected EditText editMessage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat);
		Intent intent = getIntent();
		toChatUsername = intent.getStringExtra(EaseConstant.EXTRA_USER_ID);
		chatType = intent.getIntExtra(EaseConstant.EXTRA_CHAT_TYPE, EaseConstant.CHATTYPE_SINGLE);
		UserApiModel user = UserInfoCacheSvc.getByChatUserName(toChatUsername.toLowerCase());
		String patientName = intent.getStringExtra(EaseConstant.EXTRA_PATIENT_NAME);
		if (user != null) {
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
		EMClient.getInstance().chatManager().addMessageListener(this);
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
			if (text.trim().length() > 0) {
				sendMessage(EMMessage.createTxtSendMessage(text, toChatUsername));
				editMessage.setText("");
			}
			break;
		case R.id.txt_btn:
			Intent setting = new Intent(this, ChatSingleSettingActivity.class);
			setting.putExtra("userId", toChatUsername);
			setting.putExtra(ParamDeliver.K_ENV, ParamDeliver.push(messageList));
			startActivity(setting);
			break;
		}
	}

	protected void sendMessage(EMMessage message) {
		if (chatType == EaseConstant.CHATTYPE_GROUP) {
			message.setChatType(EMMessage.ChatType.GroupChat);
		}
		EMClient.getInstance().chatManager().sendMessage(message);
		messageList.refresh();
	}

	@Override
	public void onMessageReceived(final List<EMMessage> messages) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				messageList.refresh();
			}
		});
	}

	@Override
	public int getCustomChatRowTypeCount() {
		return MARKERS.length * 2;
	}

	/** 标记第 i 种的消息：发送为 2i+1，接收为 2i+2；普通消息为 0 */
	@Override
	public int getCustomChatRowType(EMMessage message) {
		String text = message.getBody().getMessage();
		for (int i = 0; i < MARKERS.length; i++) {
			if (text.contains(MARKERS[i])) {
				return i * 2 + (message.direct() == EMMessage.Direct.RECEIVE ? 2 : 1);
			}
		}
		return 0;
	}

	@Override
	public EaseChatRow getCustomChatRow(EMMessage message, int position, BaseAdapter adapter) {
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
