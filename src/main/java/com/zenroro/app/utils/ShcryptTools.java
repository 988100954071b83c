package com.zenroro.app.utils;

/**
 * 密码加密：登录密码以 MD5 发送
 */
public class ShcryptTools {

	public static String md5(String str) {
		return MD5Utils.md5(str);
	}
}
