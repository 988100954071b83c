/*
 * Holds the patient code, doctor code and patient-doctor link code returned by a lookup. parseJson
 * reads each from its snake_case key with an empty-string fallback, and null input leaves the
 * fields unchanged.
 */
package com.zenroro.app.domain;

import com.zenroro.app.utils.JSONUtils;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * ClassName: UpdateFindCodeInfo <br/>
 * Description: 查找codeCode实体.<br/>
 */
public class UpdateFindCodeInfo extends Domain implements Serializable{

	private static final long serialVersionUID = 424L;

	/**
	 * 用户CODE.
	 */
	private String patientCode;
	
	/**
	 * 医生CODE.
	 */
	private String doctorCode;
	
	/**
	 * 医生患者对应表编号.
	 */
	private String patientdoctorCode;

	@Override
	public void parseJson(JSONObject json) {
		if (json != null) {
			
			this.patientCode = JSONUtils.getString(json, "patient_code", "");
			
			this.doctorCode = JSONUtils.getString(json, "doctor_code", "");
			
			// Read from the top-level object itself, unlike the patient entity, which first
			// decodes a nested JSON string.
			this.patientdoctorCode = JSONUtils.getString(json, "patientdoctor_code", "");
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

	public String getPatientdoctorCode() {
		return patientdoctorCode;
	}

	public void setPatientdoctorCode(String patientdoctorCode) {
		this.patientdoctorCode = patientdoctorCode;
	}


	
}
