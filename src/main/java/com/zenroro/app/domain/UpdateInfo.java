/*
 * Holds app version data: version, update message and download address. parseJson reads them from
 * the apphand_version, apphand_updatemessge and apphand_url keys, which differ from the field
 * names by their apphand prefix.
 */
package com.zenroro.app.domain;

import com.zenroro.app.utils.JSONUtils;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * ClassName: UpdateInfo <br/>
 * Description: 版本信息实体.<br/>
 */
public class UpdateInfo extends Domain implements Serializable{

	private static final long serialVersionUID = 477L;

	/**
	 * app下载地址.
	 */
	private String app_url;
	
	/**
	 * app版本.
	 */
	private String app_version;
	
	/**
	 * app更新信息.
	 */
	private String app_updatemessge;
	

	@Override
	public void parseJson(JSONObject json) {
		// With null input the fields keep their old values, null on a new object. Otherwise a
		// missing key gets an empty-string fallback.
		if (json != null) {
			
			this.app_version = JSONUtils.getString(json, "apphand_version", "");
			
			this.app_updatemessge = JSONUtils.getString(json, "apphand_updatemessge", "");
			
			this.app_url = JSONUtils.getString(json, "apphand_url", "");
			
		}

	}

	public String getApp_url() {
		return app_url;
	}

	public void setApp_url(String app_url) {
		this.app_url = app_url;
	}

	public String getApp_version() {
		return app_version;
	}

	public void setApp_version(String app_version) {
		this.app_version = app_version;
	}

	public String getApp_updatemessge() {
		return app_updatemessge;
	}

	public void setApp_updatemessge(String app_updatemessge) {
		this.app_updatemessge = app_updatemessge;
	}



	
}
