/*
 * Holds one department category: its code, name and publish time. parseJson reads them from the
 * specialty_code, specialty_name and addtime keys, each with an empty-string fallback. Unlike the
 * notice and article entities, the time is stored as received, without cutting it to 19
 * characters. With null input the fields keep their prior values.
 */
package com.zenroro.app.domain;

import com.zenroro.app.utils.JSONUtils;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * ClassName: ProfessionInfo <br/>
 * Description: 科室类别实体.<br/>
 */
public class ProfessionInfo extends Domain implements Serializable{

	private static final long serialVersionUID = 638L;

	/**
	 * 科室类别CODE.
	 */
	private String specialtyCode;
	
	/**
	 * 科室名称.
	 */
	private String specialtyName;
		  
	/**
	 * 发布时间.
	 */
	private String addtime;

	@Override
	public void parseJson(JSONObject json) {
		if (json != null) {
			
			// 科室类别CODE
			this.specialtyCode = JSONUtils.getString(json, "specialty_code", "");
			
			// 科室名称
			this.specialtyName = JSONUtils.getString(json, "specialty_name", "");
			
			// 发布时间
			this.addtime = JSONUtils.getString(json, "addtime", "");
		}

	}

	public String getSpecialtyCode() {
		return specialtyCode;
	}

	public void setSpecialtyCode(String specialtyCode) {
		this.specialtyCode = specialtyCode;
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


}
