/*
 * Parses one quick-reply record: two strings, an int doctor number and an addtime cut to at most
 * 19 characters. This parseJson never sets the base jsonObject, so the inherited buildJson returns
 * an empty object.
 */
package com.zenroro.app.domain;

import com.zenroro.app.utils.JSONUtils;

import java.io.Serializable;

import org.json.JSONObject;

/**
 *快速回复
 */
public class FastReplyInfo extends Domain implements Serializable{
	
    private static final long serialVersionUID = 456L;
    
    private String    fastreplyCode;		    	//快速回复编号
    private int       doctorCode;	      		 	//医生编号
    private String	  fastreplyContent;   		//快速回复内容
    private String    addtime;		        	//生成时间
    
    

	@Override
	public void parseJson(JSONObject json) {
        // A null argument leaves every field at its Java default, null or 0.
        if (json != null) {
			fastreplyCode =JSONUtils.getString(json, "fastreply_code", "");
			fastreplyContent =JSONUtils.getString(json, "fastreply_content", "");
			// The doctor number is read as an int with 0 as the fallback, while the reply code
			// stays a string.
			doctorCode =JSONUtils.getInt(json, "doctor_code", 0);
			// Keeps the first 19 characters; a shorter value is kept whole.
			String time = JSONUtils.getString(json, "addtime", "");
			// For example, a 23-character value keeps characters 0 to 18, and an 8-character value
			// is stored unchanged.
			addtime = time.length() > 19 ? time.substring(0, 19) : time;
       }
	}

	public int getDoctorCode() {
		return doctorCode;
	}


	public void setDoctorCode(int doctorCode) {
		this.doctorCode = doctorCode;
	}


	public String getFastreplyContent() {
		return fastreplyContent;
	}

	public void setFastreplyContent(String fastreplyContent) {
		this.fastreplyContent = fastreplyContent;
	}

	public String getFastreplyCode() {
		return fastreplyCode;
	}

	public void setFastreplyCode(String fastreplyCode) {
		this.fastreplyCode = fastreplyCode;
	}

	public String getAddtime() {
		return addtime;
	}

	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}
	
}
