/*
 * Process-wide singleton for the chat client. init loads PreferenceManager and registers a
 * listener; for every batch of incoming messages, that listener marks a new post message on Global
 * from the main thread. logout hands straight to the chat client with the caller's unbind flag and
 * callback.
 */
package com.zenroro.app;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.zenroro.app.global.Global;
import com.zenroro.app.utils.PreferenceManager;

import java.util.List;

/**
 * 环信聊天的初始化与登出
 */
public class DemoHelper {
	private static DemoHelper instance;
	/**
	 * Bound to the main looper, so the Global update runs on the UI thread whatever thread
	 * delivers the messages.
	 */
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	private final EMMessageListener messageListener = new EMMessageListener() {
		@Override
		public void onMessageReceived(List<EMMessage> messages) {
			// 有新消息时通知列表刷新
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					Global.getInstance().setNewPostMessage();
				}
			});
		}
	};

	public static synchronized DemoHelper getInstance() {
		if (instance == null) {
			instance = new DemoHelper();
		}
		return instance;
	}

	public void init(Context context) {
		PreferenceManager.init(context);
		EMClient.getInstance().chatManager().addMessageListener(messageListener);
	}

	public void logout(boolean unbindDeviceToken, EMCallBack callback) {
		EMClient.getInstance().logout(unbindDeviceToken, callback);
	}
}
