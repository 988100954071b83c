/*
 * Holds the logged-in doctor's profile read from JSON. parseJson cuts the birthday to ten
 * characters and turns the image path into a full address. buildJson writes back only part of the
 * keys, leaving out sex, birthday, email, remark and the url value. Several getters replace the
 * exact text "null" with a placeholder and store it in the field. After such a call, the getter
 * and any later buildJson both return the placeholder.
 */
package com.zenroro.app.domain;

import com.zenroro.app.utils.JSONUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录获取用户信息
 * 
 */
public class LoginInfo extends Domain implements Serializable{
	
    private static final long serialVersionUID = 1L;
    
    /**
     * Read as an int with 0 as the fallback, and written back as a number by buildJson.
     */
    private int 	  studiopositionState;	//	工作室业务状态	
	private String    doctorCode;		    //	用户编号
	private String    loginName;	        //	登录名
	private String    loginPass;		    //	登陆密码
	private String    doctorSex;		    //	性别（男/女）
	private String    doctorBirthday;		//	生日
	private String    doctorEmail;			//	电邮
	private String    doctorRemark;		    //	备注
	private String    studioPositionType;	//	工作室职员类型（管理员/普通职员）
	private String    doctorName;			//	真实姓名
	private String    doctorImgurl;			//	头像
	private String    studioCode;			//	工作室编号
	private String    professionaltitleName;//	专业职称
	private String    specialtyName;		//	擅长领域
	private String    studioName;		    //	工作室名称
	private String    twoUrl;		        //	二维码

	@Override
	public JSONObject buildJson() {
		// A fresh object, so the base jsonObject field is left as it was.
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("doctor_code", doctorCode);
			jsonObject.put("doctor_loginname", loginName);
			jsonObject.put("doctor_loginpass", loginPass);
			jsonObject.put("studioposition_type", studioPositionType);
			jsonObject.put("doctor_name", doctorName);
			jsonObject.put("doctor_imgurl", doctorImgurl);
			jsonObject.put("studio_code", studioCode);
			jsonObject.put("professionaltitle_name", professionaltitleName);
			jsonObject.put("studioposition_state", studiopositionState);
			jsonObject.put("specialty_name", specialtyName);
			jsonObject.put("studio_name", studioName);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject;
	}

	@Override
	public void parseJson(JSONObject json) {
        // With a null argument every field stays unset. The getters that call equals then need the
        // setters to have run first, because equals on a null field throws NullPointerException.
        if (json != null) {
            studiopositionState = JSONUtils.getInt(json, "studioposition_state",0);
            studioCode = JSONUtils.getString(json, "studio_code", "");
            doctorCode=JSONUtils.getString(json, "doctor_code", "");
            loginName=JSONUtils.getString(json, "doctor_loginname", "");
            loginPass=JSONUtils.getString(json, "doctor_loginpass", "");
            doctorSex=JSONUtils.getString(json, "doctor_sex", "");
            String mydoctorBirthday=JSONUtils.getString(json, "doctor_birthday", "");
            // Values of at least 10 characters are kept, cut to their first 10; otherwise the
            // field stays null and getDoctorBirthday reports it as not filled in.
            if(mydoctorBirthday!=null&&mydoctorBirthday.length()>=10){
            	// A value of exactly 10 characters comes back whole from substring(0, 10), and a
            	// 9-character value leaves the field null.
            	doctorBirthday=mydoctorBirthday.substring(0, 10);
            }
            doctorEmail=JSONUtils.getString(json, "doctor_email", "");
            doctorRemark=JSONUtils.getString(json, "doctor_remark", "");
            studioPositionType= JSONUtils.getString(json, "studioposition_type","");
            doctorName= JSONUtils.getString(json, "doctor_name", "");
            String url = JSONUtils.getString(json, "doctor_imgurl", "");
            // Backslashes in the path are turned into forward slashes before the base prefix is
            // added. For example, a path with two segments split by a backslash ends up as the
            // prefix followed by both segments joined with a slash. An empty path gives just the
            // prefix.
            doctorImgurl= "http://app.example/opo/" + url.replace('\\', '/');
            professionaltitleName=JSONUtils.getString(json, "professionaltitle_name","");
            specialtyName=JSONUtils.getString(json, "specialty_name", "");
            studioName=JSONUtils.getString(json, "studio_name", "");
            // Read from the key "url"; buildJson does not write this field back.
            twoUrl=JSONUtils.getString(json,"url","");
       }
	}
	

	public String getStudioName() {
		// Only the exact four-letter text "null" is replaced; an empty string is returned as it
		// is. The replacement is stored, so buildJson writes "--" after this call.
		if(this.studioName.equals("null")){
	        this.studioName="--";
		}
		return studioName;
	}

	public void setStudioName(String studioName) {
		this.studioName = studioName;
	}
	

	public String getTwoUrl() {
		return twoUrl;
	}

	public void setTwoUrl(String twoUrl) {
		this.twoUrl = twoUrl;
	}

	public String getSpecialtyName() {
	    // Same rule as getStudioName: the "--" placeholder is kept in the field and is what
	    // buildJson writes afterwards.
	    if(this.specialtyName.equals("null")){
	        this.specialtyName="--";
		}
		return specialtyName;
	}

	public void setSpecialtyName(String specialtyName) {
		this.specialtyName = specialtyName;
	}

	public String getStudioCode() {    
		return studioCode;
	}

	
	public String getProfessionaltitleName() {
		// The stored "--" also reaches the professionaltitle_name key in any later buildJson.
		if(this.professionaltitleName.equals("null")){
		     this.professionaltitleName="--";
		}
		return professionaltitleName;
	}

	public void setProfessionaltitleName(String professionaltitleName) {
		this.professionaltitleName = professionaltitleName;
	}

	public String getDoctorSex() {
		// Uses the same placeholder text as name, email, remark and birthday. Since buildJson
		// skips sex, the stored value only shows through this getter.
		if(this.doctorSex.equals("null")){
		    this.doctorSex="未填写";
		}
		return doctorSex;
	}

	public void setDoctorSex(String doctorSex) {
		this.doctorSex = doctorSex;
	}

	public void setStudioCode(String studioCode) {
		this.studioCode = studioCode;
	}

	public String getStudioPositionType() {
		return studioPositionType;
	}
	
	public String getDoctorName() {
		// The stored placeholder replaces the doctor_name value in any later buildJson.
		if(this.doctorName.equals("null")){
		    this.doctorName="未填写";
		}
		return doctorName;
	}
	
	public String getDoctorImgurl() {
		return doctorImgurl;
	}

	public void setDoctorImgurl(String doctorImgurl) {
		this.doctorImgurl = doctorImgurl;
	}

	public void setDoctorName(String doctorName) {
		this.doctorName = doctorName;
	}
	
	public void setStudioPositionType(String studioPositionType) {
		this.studioPositionType = studioPositionType;
	}

	public String getLoginName() {
		return loginName;
	}

	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}

	public String getLoginPass() {
		return loginPass;
	}

	public void setLoginPass(String loginPass) {
		this.loginPass = loginPass;
	}    
	
	public String getDoctorCode() {
		return doctorCode;
	}

	public void setDoctorCode(String doctorCode) {
		this.doctorCode = doctorCode;
	}

	public String getDoctorBirthday() {
		// Checks for null rather than the text "null", matching parseJson, which leaves the field
		// null when the value is shorter than 10 characters.
		if(this.doctorBirthday==null){
		    this.doctorBirthday="未填写";
		}
		return doctorBirthday;
	}

	public void setDoctorBirthday(String doctorBirthday) {
		this.doctorBirthday = doctorBirthday;
	}

	public String getDoctorEmail() {
		// Email is not written by buildJson, so the stored placeholder only affects this getter.
		if(this.doctorEmail.equals("null")){
		    this.doctorEmail="未填写";
		}
		return doctorEmail;
	}

	public void setDoctorEmail(String doctorEmail) {
		this.doctorEmail = doctorEmail;
	}

	public String getDoctorRemark() {
		// Remark is not written by buildJson, so the placeholder only affects this getter.
		if(this.doctorRemark.equals("null")){
		    this.doctorRemark="未填写";
		}
		return doctorRemark;
	}

	public void setDoctorRemark(String doctorRemark) {
		this.doctorRemark = doctorRemark;
	}

	

	public int getStudiopositionState() {
		return studiopositionState;
	}


	public void setStudiopositionState(int studiopositionState) {
		this.studiopositionState = studiopositionState;
	}


	
}
