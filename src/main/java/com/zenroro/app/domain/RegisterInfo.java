/*
 * Holds what registration returns: studio name, doctor name, doctor code, and a login name and
 * password. parseJson fills all five from snake_case keys, each with an empty-string fallback.
 * With null input parseJson changes nothing, and this class defines no buildJson of its own.
 */
package com.zenroro.app.domain;

import com.zenroro.app.utils.JSONUtils;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * ClassName: RegisterInfo <br/>
 * Description: 注册用户实体.<br/>
 */


public class RegisterInfo extends Domain implements Serializable{
	
	private static final long serialVersionUID = 635L;
	
	/**
	 * 工作室名称.
	 */
	private String studioName;
	
	/**
	 * 用户姓名.
	 */
	private String doctorName;
	
	/**
	 * 用户注册时返回.
	 */
	private String doctorCode;
	
	/**
	 * 环信 username 名称.
	 */
	private String doctorLoginName;
	
	/**
	 * 环信登录密码.
	 */
	private String doctorLoginPass;
	

	@Override
	public void parseJson(JSONObject json) {
		if (json != null) {
			
			// 工作室名称
			this.studioName = JSONUtils.getString(json, "studio_name", "");
			
			// 医生姓名
			this.doctorName = JSONUtils.getString(json, "doctor_name", "");
			
			// 用户CODE
			this.doctorCode = JSONUtils.getString(json, "doctor_code", "");
			
			// The login name and password are stored exactly as received, with no transformation,
			// and their getters hand them out unchanged.
			this.doctorLoginName = JSONUtils.getString(json, "doctor_loginname", "");
			
			this.doctorLoginPass = JSONUtils.getString(json, "doctor_loginpass", "");
			
		}

	}

	public String getDoctorLoginName() {
		return doctorLoginName;
	}

	public void setDoctorLoginName(String doctorLoginName) {
		this.doctorLoginName = doctorLoginName;
	}

	public String getDoctorLoginPass() {
		return doctorLoginPass;
	}

	public void setDoctorLoginPass(String doctorLoginPass) {
		this.doctorLoginPass = doctorLoginPass;
	}

	public String getStudioName() {
		return studioName;
	}

	public void setStudioName(String studioName) {
		this.studioName = studioName;
	}

	public String getDoctorCode() {
		return doctorCode;
	}

	public void setDoctorCode(String doctorCode) {
		this.doctorCode = doctorCode;
	}

	public String getDoctorName() {
		return doctorName;
	}

	/**
	 * Like the other setters, this overwrites the value parseJson stored; a later parseJson call
	 * overwrites it again.
	 */
	public void setDoctorName(String doctorName) {
		this.doctorName = doctorName;
	}
	
	
}
