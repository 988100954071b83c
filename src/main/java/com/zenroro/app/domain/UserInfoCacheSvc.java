/*
 * Contact cache held in a static ConcurrentHashMap, so it is shared process-wide, readable and
 * writable from any thread, and kept until the process ends. A put with an existing key replaces
 * the earlier model.
 */
package com.zenroro.app.domain;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 通讯录缓存：按环信id(小写)查找用户资料
 */
public class UserInfoCacheSvc {
	private static final ConcurrentHashMap<String, UserApiModel> cache = new ConcurrentHashMap<String, UserApiModel>();

	public static void createOrUpdate(UserApiModel model) {
		if (model.getEaseMobUserName() != null) {
			cache.put(model.getEaseMobUserName(), model);
		}
	}

	/**
	 * The model is stored under hxidLower exactly as given, not under hxid. getByChatUserName
	 * therefore finds it only by that lowercased key.
	 */
	public static void createOrUpdate(String hxid, String hxidLower, String nick, String avatar, String userCode, String doctorCode) {
		UserApiModel model = new UserApiModel();
		model.setEaseMobUserName(hxid);
		model.setUsername(nick);
		model.setHeadImg(avatar);
		model.setDoctorCode(doctorCode);
		cache.put(hxidLower, model);
	}

	public static UserApiModel getByChatUserName(String chatUserName) {
		// The null check is needed because ConcurrentHashMap.get throws NullPointerException on a
		// null key.
		return chatUserName == null ? null : cache.get(chatUserName);
	}
}
