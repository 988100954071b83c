/*
 * Describes one studio read from JSON. parseJson copies the code, name, city, group flag and
 * remark as strings, trims the add time to seconds and turns the stored logo path into a full URL.
 * A null object leaves every field unchanged, and sortLetters is never set by parseJson, only
 * through its setter.
 */
package com.zenroro.app.domain;

import com.zenroro.app.utils.JSONUtils;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 工作室信息类
 */
public class WorkSpaceInfo extends Domain implements Serializable {

	private static final long serialVersionUID = 541L;

	/**
	 * 工作室logo
	 */
	private String studioLogo;

	/**
	 * 工作组城市
	 */
	private String city;

	/**
	 * 是否集团成员:0-否;1-是
	 */
	private String groupid;

	/**
	 * 团队备注
	 */
	private String studioRemark;

	/**
	 * 注册时间
	 */
	private String addtime;

	/**
	 * 工作室编码
	 */
	private String studioCode;

	/**
	 * 工作室名称
	 */
	private String studioName;

	/**
	 * 工作室名字的汉语拼音首字母（创建时候是填写的）
	 */
	private String sortLetters;

	@Override
	public void parseJson(JSONObject json) {
		if (json != null) {
			studioCode = JSONUtils.getString(json, "studio_code", "");
			studioName = JSONUtils.getString(json, "studio_name", "");
			city = JSONUtils.getString(json, "city", "");
			// Kept as the raw string, so the 0/1 flag comes back as text such as "1", or "" when
			// the key is missing.
			groupid = JSONUtils.getString(json, "groupid", "");
			studioRemark = JSONUtils.getString(json, "studio_remark", "");
			// A value longer than 19 characters keeps only its first 19, so 23 characters become
			// 19; shorter values, including "", are kept whole.
			String time = JSONUtils.getString(json, "addtime", "");
			// 只保留到秒 (yyyy-MM-dd HH:mm:ss)
			addtime = time.length() > 19 ? time.substring(0, 19) : time;
			String url = JSONUtils.getString(json, "studio_logo", "");
			// The logo path gets a fixed prefix and its backslashes become slashes, so "a\b.png"
			// ends as the prefix followed by "a/b.png". An empty or missing path still yields the
			// bare prefix rather than "".
			studioLogo = "http://files.example/opo/"+url.replace('\\', '/');
		}
	}

	public String getStudioLogo() {
		return studioLogo;
	}

	public void setStudioLogo(String studioLogo) {
		this.studioLogo = studioLogo;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getGroupid() {
		return groupid;
	}

	public void setGroupid(String groupid) {
		this.groupid = groupid;
	}

	public String getStudioRemark() {
		return studioRemark;
	}

	public void setStudioRemark(String studioRemark) {
		this.studioRemark = studioRemark;
	}

	public String getAddtime() {
		return addtime;
	}

	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}

	public String getStudioCode() {
		return studioCode;
	}

	public void setStudioCode(String studioCode) {
		this.studioCode = studioCode;
	}

	public String getStudioName() {
		return studioName;
	}

	public void setStudioName(String studioName) {
		this.studioName = studioName;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}

}
