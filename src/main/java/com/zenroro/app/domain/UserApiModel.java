/*
 * Mutable profile of one chat user, filled through setters. UserInfoCacheSvc stores it either by
 * easeMobUserName or by a lowercased id the caller passes in. Readers get back the name, picture
 * and doctor code.
 */
package com.zenroro.app.domain;

/**
 * 聊天用户资料
 */
public class UserApiModel {
	private long id;
	private String username;
	private String headImg;
	private String email;
	/**
	 * createOrUpdate(UserApiModel) uses this value as the cache key. A null value keeps the model
	 * out of the cache.
	 */
	private String easeMobUserName;
	private String easeMobPassword;
	private String doctorCode;

	public void setId(long id) { this.id = id; }
	public String getUsername() { return username; }
	public void setUsername(String username) { this.username = username; }
	public String getHeadImg() { return headImg; }
	public void setHeadImg(String headImg) { this.headImg = headImg; }
	public void setEmail(String email) { this.email = email; }
	public String getEaseMobUserName() { return easeMobUserName; }
	public void setEaseMobUserName(String easeMobUserName) { this.easeMobUserName = easeMobUserName; }
	public void setEaseMobPassword(String easeMobPassword) { this.easeMobPassword = easeMobPassword; }
	public String getDoctorCode() { return doctorCode; }
	public void setDoctorCode(String doctorCode) { this.doctorCode = doctorCode; }
}
