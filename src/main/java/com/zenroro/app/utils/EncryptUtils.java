/*
 * Decrypts Base64 text with AES in ECB mode, using a key derived from the given key string.
 */
package com.zenroro.app.utils;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import com.zenroro.app.utils.http.Base64;

/**
 * 缓存数据解密：Base64 文本，AES 密钥取 key 的 MD5
 */
public class EncryptUtils {

	public static String decrypt(String data, String key) throws Exception {
		// MD5 always yields 16 bytes, so the cipher runs as AES-128 however long the key string
		// is.
		byte[] keyBytes = MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8"));
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(keyBytes, "AES"));
		// Flags 0 is the default Base64 mode. A wrong key or damaged text can throw from doFinal,
		// and the exception passes to the caller.
		return new String(cipher.doFinal(Base64.decode(data, 0)), "UTF-8");
	}
}
