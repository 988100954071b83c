/*
 * Carries one SMS verification code under the key phonecode. parseJson reads it from JSON, and
 * buildJson writes it back under the same key.
 */
package com.zenroro.app.domain;

import com.zenroro.app.utils.JSONUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * ClassName: PhoneCodeInfo <br/>
 * Description: 短信验证码实体.<br/>
 */

public class PhoneCodeInfo extends Domain implements Serializable{
    private static final long serialVersionUID = 32L;

    /**
     * 短信验证码.
     */
    private String phoneCode;
    
    @Override
    public JSONObject buildJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            // With org.json a null value removes the key, so an unset code yields an empty object
            // rather than a null entry.
            jsonObject.put("phonecode", this.phoneCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    public void parseJson(JSONObject json) {
        if (json != null){
            this.phoneCode = JSONUtils.getString(json, "phonecode", "");
        }
    }

	public String getPhoneCode() {
		return phoneCode;
	}

	public void setPhoneCode(String phoneCode) {
		this.phoneCode = phoneCode;
	}
	
	

}
