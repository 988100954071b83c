/*
 * Reads a patient code and a doctor code that arrive inside a JSON text stored under the patient
 * key. That text is decoded into its own object before either code is read.
 */
package com.zenroro.app.domain;

import com.zenroro.app.utils.JSONUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * ClassName: UpdatePatientInfo <br/>
 * Description: 查找医生实体.<br/>
 */
public class UpdatePatientInfo extends Domain implements Serializable{

	private static final long serialVersionUID = 562L;

	/**
	 * 用户CODE.
	 */
	private String patientCode;
	
	/**
	 * 医生CODE.
	 */
	private String doctorCode;

	@Override
	public void parseJson(JSONObject json) {
		if (json != null) {
			
			// patient 字段本身是一段 JSON 字符串
			String patient = JSONUtils.getString(json, "patient", "");
			JSONObject jso;
			// An empty or malformed patient text throws JSONException before any field is set, so
			// both codes keep their prior values. The error is only printed.
			try {
				jso = new JSONObject(patient);
				
				this.patientCode = JSONUtils.getString(jso, "patient_code", "");
				
				this.doctorCode = JSONUtils.getString(jso, "doctor_code", "");
				
			} catch (JSONException e) {
				
				e.printStackTrace();
			}
			
			
		}

	}

	public String getPatientCode() {
		return patientCode;
	}

	public void setPatientCode(String patientCode) {
		this.patientCode = patientCode;
	}

	public String getDoctorCode() {
		return doctorCode;
	}

	public void setDoctorCode(String doctorCode) {
		this.doctorCode = doctorCode;
	}


	
}
