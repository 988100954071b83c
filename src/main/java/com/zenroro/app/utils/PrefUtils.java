/*
 * Saves the current chat user's id, email, name, picture, chat id and chat password through
 * AppSPUtils. Each value goes as a string under its own SharePrefConstant key.
 */
package com.zenroro.app.utils;

import com.zenroro.app.SharePrefConstant;

/**
 * 当前聊天用户资料，存于 AppSPUtils
 */
public class PrefUtils {

	public static void setUserId(long userId) {
		// The long is stored as its decimal text, so 42 is saved as "42".
		AppSPUtils.setValueToPrefrences(SharePrefConstant.UserId, String.valueOf(userId));
	}

	public static void setUserEmail(String email) {
		AppSPUtils.setValueToPrefrences(SharePrefConstant.UserEmail, email);
	}

	public static void setUserName(String name) {
		AppSPUtils.setValueToPrefrences(SharePrefConstant.UserName, name);
	}

	public static void setUserPic(String pic) {
		AppSPUtils.setValueToPrefrences(SharePrefConstant.UserPic, pic);
	}

	public static void setUserChatId(String chatId) {
		AppSPUtils.setValueToPrefrences(SharePrefConstant.UserChatId, chatId);
	}

	public static void setUserChatPwd(String chatPwd) {
		AppSPUtils.setValueToPrefrences(SharePrefConstant.UserChatPwd, chatPwd);
	}
}
