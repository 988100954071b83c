/*
 * Reads a return path and a patient code from JSON. The path is stored with a fixed base address
 * joined in front of it.
 */
package com.zenroro.app.domain;

import com.zenroro.app.utils.JSONUtils;

import java.io.Serializable;

import org.json.JSONObject;

public class CaseReportInfo extends Domain implements Serializable{
	
    private static final long serialVersionUID = 367L;
    
    private String returnUrl;
    private String patientCode;

	@Override
	public void parseJson(JSONObject json) {
        // A null argument leaves both fields unchanged, which is null on a new instance.
        if (json != null) {
        	String myReturnUrl =  JSONUtils.getString(json, "returnurl", "");
		    // The prefix and the path are joined as they are, with no separator added and no check
		    // on the value.
		    returnUrl = "http://app.example/opo/"+myReturnUrl;
		    patientCode =JSONUtils.getString(json, "patient_code", "");	
       }
	}

	public String getReturnUrl() {
		return returnUrl;
	}

	public void setReturnUrl(String returnUrl) {
		this.returnUrl = returnUrl;
	}

	public String getPatientCode() {
		return patientCode;
	}

	public void setPatientCode(String patientCode) {
		this.patientCode = patientCode;
	}
	
}
