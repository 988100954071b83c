/*
 * Hashes the UTF-8 bytes of a string with MD5 and returns hex text.
 */
package com.zenroro.app.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 摘要，32 位小写十六进制
 */
public class MD5Utils {

	public static String md5(String str) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				// Masking turns the signed byte into 0..255 so that %02x gives two digits. Byte -1
				// becomes 0xff, written "ff", and the 16 digest bytes make 32 characters.
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			// Java requires every platform to provide MD5 and UTF-8, so these checked exceptions
			// are not expected and are rethrown unchecked.
			throw new IllegalStateException(e);
		} catch (java.io.UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
