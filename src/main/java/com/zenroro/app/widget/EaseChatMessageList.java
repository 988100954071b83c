/*
 * ListView showing one chat conversation. init stores the peer name and chat type, attaches the
 * adapter and loads the messages. refresh re-reads all messages from the Hyphenate chat manager
 * and jumps to the last one. The inner adapter reads the messages field directly: it asks the
 * custom row provider first, and otherwise builds a text row aligned left for received messages
 * and right for sent ones.
 */
package com.zenroro.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMVideoMessageBody;
import com.zenroro.app.EaseConstant;
import com.zenroro.app.widget.chatrow.EaseCustomChatRowProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 聊天消息列表：自定义消息由 EaseCustomChatRowProvider 给出行视图，视频消息显示文件名和秒数，其余文字消息显示为文字行
 */
public class EaseChatMessageList extends ListView {
	private String toChatUsername;
	private int chatType;
	private EaseCustomChatRowProvider customChatRowProvider;
	private final MessageAdapter messageAdapter = new MessageAdapter();
	private List<EMMessage> messages = new ArrayList<EMMessage>();

	public EaseChatMessageList(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Must be called before refresh, since refresh looks up the conversation by toChatUsername and
	 * chatType.
	 */
	public void init(String toChatUsername, int chatType, EaseCustomChatRowProvider provider) {
		this.toChatUsername = toChatUsername;
		this.chatType = chatType;
		this.customChatRowProvider = provider;
		setAdapter(messageAdapter);
		refresh();
	}

	/** 重新读取会话中的消息 */
	public void refresh() {
		// The group chat type maps to a group conversation and every other value to a single chat.
		// A missing conversation becomes an empty list on the next line.
		EMConversation conversation = EMClient.getInstance().chatManager().getConversation(toChatUsername,
				chatType == EaseConstant.CHATTYPE_GROUP ? EMConversation.EMConversationType.GroupChat
						: EMConversation.EMConversationType.Chat, false);
		messages = conversation == null ? new ArrayList<EMMessage>() : conversation.getAllMessages();
		messageAdapter.notifyDataSetChanged();
		// Scrolls to the newest message, which is at the end of the list.
		setSelection(messages.size() - 1);
	}

	/**
	 * Returns the same list the adapter reads, not a copy.
	 */
	public List<EMMessage> getMessages() {
		return messages;
	}

	private class MessageAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return messages.size();
		}

		@Override
		public EMMessage getItem(int position) {
			return messages.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			EMMessage message = getItem(position);
			// A type above 0 means the provider draws the row itself; it gets this adapter as the
			// third argument.
			if (customChatRowProvider != null && customChatRowProvider.getCustomChatRowType(message) > 0) {
				return customChatRowProvider.getCustomChatRow(message, position, this);
			}
			TextView text = new TextView(getContext());
			int pad = (int) (10 * getResources().getDisplayMetrics().density);
			text.setPadding(pad, pad, pad, pad);
			text.setGravity(message.direct() == EMMessage.Direct.RECEIVE ? Gravity.LEFT : Gravity.RIGHT);
			if (message.getType() == EMMessage.Type.VIDEO) {
				EMVideoMessageBody video = (EMVideoMessageBody) message.getBody();
				// The row shows the file name from the local path and the duration, for example
				// "[视频] clip.mp4 12秒".
				text.setText("[视频] " + new File(video.getLocalUrl()).getName() + " " + video.getDuration() + "秒");
			} else {
				text.setText(message.getBody().toString());
			}
			return text;
		}
	}
}
