/*
 * Reads a single integer result code from the "returncode" key of a JSON object.
 */
package com.zenroro.app.domain;

import com.zenroro.app.utils.JSONUtils;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 提交首次或补充病例
 */
public class ChiefInfo extends Domain implements Serializable{
	
    private static final long serialVersionUID = 445L;
    
    private int returnCode;

	@Override
	public void parseJson(JSONObject json) {
        if (json != null) {
		    // 0 is passed as the fallback, and a null argument leaves the field at 0 on a new
		    // instance.
		    returnCode =JSONUtils.getInt(json, "returncode", 0);	
       }
	}

	public int getReturnCode() {
		return returnCode;
	}

	public void setReturnCode(int returnCode) {
		this.returnCode = returnCode;
	}
}
