/*
 * Parses one follow-up record from JSON: a follow-up code, a title, an int state, a patient code
 * and a creation time cut to 19 characters. Only parseJson and the setters fill the fields. The
 * inherited buildJson returns the base jsonObject, which this parseJson never assigns, so it stays
 * empty.
 */
package com.zenroro.app.domain;

import com.zenroro.app.utils.JSONUtils;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 随访信息
 * 
 */
public class FollowUpInfo extends Domain implements Serializable{
	
    private static final long serialVersionUID = 283L;
    
    private String    followupCode;		    //t_followup表name
    private String    followupTitle;	      	//随访标题
    private int	      followupState;   		//表单状态
    private String    patientCode;		    //t_patient表name
    private String    addtime;			    //生成时间

	@Override
	public void parseJson(JSONObject json) {
        // With a null argument every field keeps its Java default: the strings stay null and the
        // state stays 0.
        if (json != null) {
			followupCode =JSONUtils.getString(json, "followup_code", "");
			followupTitle =JSONUtils.getString(json, "followup_title", "");
			// The state is read as an int with 0 as the fallback, so a missing key cannot be told
			// apart from an explicit 0.
			followupState =JSONUtils.getInt(json, "followup_state", 0);
			patientCode =JSONUtils.getString(json, "patient_code", "");
			// Keeps the first 19 characters of addtime; a shorter value is kept whole.
			String time = JSONUtils.getString(json, "addtime", "");
			// For example, a 21-character value keeps its first 19 characters, and a 10-character
			// value is kept whole.
			addtime = time.length() > 19 ? time.substring(0, 19) : time;
       }
	}
	public String getAddtime() {
		return addtime;
	}

	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}

	public String getFollowupCode() {
		return followupCode;
	}

	public void setFollowupCode(String followupCode) {
		this.followupCode = followupCode;
	}

	public String getFollowupTitle() {
		return followupTitle;
	}

	public void setFollowupTitle(String followupTitle) {
		this.followupTitle = followupTitle;
	}

	public int getFollowupState() {
		return followupState;
	}

	public void setFollowupState(int followupState) {
		this.followupState = followupState;
	}

	public String getPatientCode() {
		return patientCode;
	}

	public void setPatientCode(String patientCode) {
		this.patientCode = patientCode;
	}
	
}
