/*
 * Reruns the search after every edit of the search box. The trimmed text is matched against the
 * body text of each message the chat client returns for conversation groupId, and each matching
 * body fills one list row.
 */
package com.zenroro.app.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.zenroro.app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 查找聊天记录：列出会话 groupId 中文字包含输入内容的消息
 */
public class GroupSearchMessageActivity extends BaseActivity implements TextWatcher {
	private String groupId;
	private ArrayAdapter<String> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_group_search_message);
		groupId = getIntent().getStringExtra("groupId");
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
		((ListView) findViewById(R.id.list_search_message)).setAdapter(adapter);
		((EditText) findViewById(R.id.edit_search_message)).addTextChangedListener(this);
	}

	private void search(String key) {
		// Cleared first, so an empty key or one with no matches leaves the list empty.
		adapter.clear();
		if (key.length() == 0) {
			return;
		}
		// A null result is treated as a conversation with no messages.
		EMConversation conversation = EMClient.getInstance().chatManager().getConversation(groupId, null, false);
		List<EMMessage> messages = conversation == null ? new ArrayList<EMMessage>() : conversation.getAllMessages();
		for (EMMessage message : messages) {
			// Plain String.contains, so matching is case-sensitive; the same toString text is both
			// searched and listed.
			if (message.getBody().toString().contains(key)) {
				adapter.add(message.getBody().toString());
			}
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Because of the trim, leading or trailing spaces alone never start a search.
		search(s.toString().trim());
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
