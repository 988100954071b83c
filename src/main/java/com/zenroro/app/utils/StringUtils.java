/*
 * Null-safe checks for empty text. "  " is not empty but is blank, because isBlank trims first.
 */
package com.zenroro.app.utils;

/**
 * 字符串工具
 */
public class StringUtils {

	public static boolean isEmpty(CharSequence str) {
		return str == null || str.length() == 0;
	}

	/** null 或只有空白 */
	public static boolean isBlank(String str) {
		return str == null || str.trim().length() == 0;
	}

	/**
	 * Gives the same result as isBlank for every input.
	 */
	public static boolean isBlankStr(String str) {
		return isBlank(str);
	}
}
