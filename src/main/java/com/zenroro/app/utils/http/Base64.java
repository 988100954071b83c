/*
 * Thin wrapper over android.util.Base64. Flags have the platform's meaning, and 0 is DEFAULT.
 */
package com.zenroro.app.utils.http;

/**
 * Base64 编解码（android.util.Base64）
 */
public class Base64 {

	public static byte[] decode(String str, int flags) {
		return android.util.Base64.decode(str, flags);
	}

	public static byte[] decode(byte[] input, int flags) {
		return android.util.Base64.decode(input, flags);
	}

	public static String encodeToString(byte[] input, int flags) {
		return android.util.Base64.encodeToString(input, flags);
	}
}
