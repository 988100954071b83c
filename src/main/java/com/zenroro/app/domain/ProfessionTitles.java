/*
 * Holds one professional title: its code, name and publish time, read by parseJson from the
 * professionaltitle_code, professionaltitle_name and addtime keys.
 */
package com.zenroro.app.domain;

import com.zenroro.app.utils.JSONUtils;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * ClassName: ProfessionTitles <br/>
 * Description: 职称实体.<br/>
 */
public class ProfessionTitles extends Domain implements Serializable{

	private static final long serialVersionUID = 633L;

	/**
	 * 职称CODE.
	 */
	private String professionaltitleCode;
	
	/**
	 * 职称名称.
	 */
	private String professionaltitleName;
		  
	/**
	 * 发布时间.
	 */
	private String addtime;

	@Override
	public void parseJson(JSONObject json) {
		// Null input leaves every field as it was. Otherwise each key is read with an empty-string
		// fallback, and the time is kept exactly as received, not cut to 19 characters as in the
		// notice and article entities.
		if (json != null) {
			
			this.professionaltitleCode = JSONUtils.getString(json, "professionaltitle_code", "");
			
			this.professionaltitleName = JSONUtils.getString(json, "professionaltitle_name", "");
			
			this.addtime = JSONUtils.getString(json, "addtime", "");
			
		}

	}

	public String getProfessionaltitleCode() {
		return professionaltitleCode;
	}

	public void setProfessionaltitleCode(String professionaltitleCode) {
		this.professionaltitleCode = professionaltitleCode;
	}

	public String getProfessionaltitleName() {
		return professionaltitleName;
	}

	public void setProfessionaltitleName(String professionaltitleName) {
		this.professionaltitleName = professionaltitleName;
	}

	public String getAddtime() {
		return addtime;
	}

	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}



}
