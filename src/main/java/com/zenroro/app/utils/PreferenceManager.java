/*
 * Holds one SharedPreferences handle on the private "saveInfo" file as a process-wide singleton.
 */
package com.zenroro.app.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 聊天相关的偏好设置，DemoHelper.init 时初始化
 */
public class PreferenceManager {
	private static PreferenceManager instance;
	private final SharedPreferences preferences;

	private PreferenceManager(Context context) {
		preferences = context.getSharedPreferences("saveInfo", Context.MODE_PRIVATE);
	}

	/**
	 * Only the first call creates the instance; later calls are ignored, even with another
	 * context.
	 */
	public static synchronized void init(Context context) {
		if (instance == null) {
			instance = new PreferenceManager(context);
		}
	}

	public static synchronized PreferenceManager getInstance() {
		// Returns null until init has run.
		return instance;
	}
}
