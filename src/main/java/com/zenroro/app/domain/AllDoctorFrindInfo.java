/*
 * Holds one contact entry filled from a server JSON object by parseJson. Missing keys become empty
 * strings, and when json is null every field stays null.
 */
package com.zenroro.app.domain;

import com.zenroro.app.utils.JSONUtils;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * 通讯录中的一个医生或患者
 */
public class AllDoctorFrindInfo extends Domain implements Serializable {
	private static final long serialVersionUID = 557L;

	private String userId;		//环信id
	private String userCode;	//用户编码
	private String name;		//姓名
	private String imgUrl;		//头像
	private String doctorcode;	//医生编码

	@Override
	public void parseJson(JSONObject json) {
		if (json != null) {
			userId = JSONUtils.getString(json, "user_id", "");
			userCode = JSONUtils.getString(json, "user_code", "");
			name = JSONUtils.getString(json, "name", "");
			// Backslashes become forward slashes and a fixed base address is put in front. A
			// missing imgurl therefore still yields the base address alone, not an empty string.
			imgUrl = "http://app.example/opo/" + JSONUtils.getString(json, "imgurl", "").replace('\\', '/');
			doctorcode = JSONUtils.getString(json, "doctor_code", "");
		}
	}

	public String getUserId() { return userId; }
	public String getUserCode() { return userCode; }
	public String getName() { return name; }
	public String getImgUrl() { return imgUrl; }
	public String getDoctorcode() { return doctorcode; }
}
