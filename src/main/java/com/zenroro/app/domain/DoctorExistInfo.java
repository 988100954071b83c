/*
 * Result of a phone number check. parseJson copies the doctor_loginname value into phone, which is
 * empty if the key is missing and stays null when json is null.
 */
package com.zenroro.app.domain;

import com.zenroro.app.utils.JSONUtils;

import org.json.JSONObject;

/**
 * 手机号校验结果
 */
public class DoctorExistInfo extends Domain {
	private String phone;	//手机号

	@Override
	public void parseJson(JSONObject json) {
		if (json != null) {
			phone = JSONUtils.getString(json, "doctor_loginname", "");
		}
	}

	public String getPhone() {
		return phone;
	}
}
