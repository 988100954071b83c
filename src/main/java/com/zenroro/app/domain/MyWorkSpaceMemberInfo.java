/*
 * Parses one studio member's record from JSON: names, an image address built from a base prefix, a
 * title, a specialty, a position type, two int states and an addtime cut to 19 characters.
 * sortLetters is not read from JSON and is filled only through its setter. Unlike LoginInfo, these
 * getters return the stored values unchanged, including any "null" text. This parseJson never
 * assigns the base jsonObject, so the inherited buildJson returns an empty object.
 */
package com.zenroro.app.domain;

import com.zenroro.app.utils.JSONUtils;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 我的工作室成员
 * 
 */
public class MyWorkSpaceMemberInfo extends Domain implements Serializable{
	
    private static final long serialVersionUID = 548L;
    
    private String doctorName;		        //真实姓名
	private String doctorImgurl;		    //头像
	private String doctorLoginName;	      	//用户名
	private int    doctorState;      		//用户状态(1：启用  2：停用)
	private String professionaltitleName; 	//职业
	private String specialtyName;		    //擅长领域
	private String studiopositionType;		//职员类型(管理员/普通职员)
	private int    studiopositionState;		//职员状态(1：启用  2：停用)
	private String addtime;					//任职时间
	/**
	 * Stays null until setSortLetters is called, since parseJson never assigns it.
	 */
	private String  sortLetters;//显示数据拼音的首字母
	

	@Override
	public void parseJson(JSONObject json) {
        // A null argument leaves every field at its Java default, null for strings and 0 for ints.
        if (json != null) {
			doctorName =JSONUtils.getString(json, "doctor_name", "");
			doctorLoginName=JSONUtils.getString(json, "doctor_loginname", "");
			String url = JSONUtils.getString(json, "doctor_imgurl", "");
			// Backslashes become forward slashes before the prefix is added, and an empty path
			// leaves only the prefix.
			doctorImgurl= "http://app.example/opo/"+url.replace('\\', '/');
			// Both states use 0 as the fallback. That value is neither of the 1 and 2 codes listed
			// in the field comments, so a missing key can be told apart from a real state.
			doctorState =JSONUtils.getInt(json, "doctor_state",0);
			studiopositionState =JSONUtils.getInt(json, "studioposition_state",0);
			professionaltitleName=JSONUtils.getString(json, "professionaltitle_name", "");
			specialtyName=JSONUtils.getString(json, "specialty_name", "");
			studiopositionType=JSONUtils.getString(json, "studioposition_type", "");
			// Keeps the first 19 characters of addtime; a shorter value is kept whole.
			String time = JSONUtils.getString(json, "addtime", "");
			// For example, a 22-character value keeps its first 19 characters, and a 16-character
			// value is stored unchanged.
			addtime = time.length() > 19 ? time.substring(0, 19) : time;
       }
	}

	public String getDoctorName() {
		return doctorName;
	}

	public void setDoctorName(String doctorName) {
		this.doctorName = doctorName;
	}

	public String getDoctorImgurl() {
		return doctorImgurl;
	}

	public void setDoctorImgurl(String doctorImgurl) {
		this.doctorImgurl = doctorImgurl;
	}

	public String getDoctorLoginName() {
		return doctorLoginName;
	}

	public void setDoctorLoginName(String doctorLoginName) {
		this.doctorLoginName = doctorLoginName;
	}

	public int getDoctorState() {
		return doctorState;
	}

	public void setDoctorState(int doctorState) {
		this.doctorState = doctorState;
	}

	public String getProfessionaltitleName() {
		return professionaltitleName;
	}

	public void setProfessionaltitleName(String professionaltitleName) {
		this.professionaltitleName = professionaltitleName;
	}

	public String getSpecialtyName() {
		return specialtyName;
	}

	public void setSpecialtyName(String specialtyName) {
		this.specialtyName = specialtyName;
	}

	public String getAddtime() {
		return addtime;
	}

	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}

	public String getStudiopositionType() {
		return studiopositionType;
	}

	public void setStudiopositionType(String studiopositionType) {
		this.studiopositionType = studiopositionType;
	}

	public int getStudiopositionState() {
		return studiopositionState;
	}

	public void setStudiopositionState(int studiopositionState) {
		this.studiopositionState = studiopositionState;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	/**
	 * The only way this field gets a value; callers that sort by it must set it after parsing.
	 */
	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}
}
