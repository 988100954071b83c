/*
 * One schedule slot read from JSON. parseJson copies the week, the time range and the doctor code
 * from snake_case keys, using "" for any missing key, and does nothing when given null. The add
 * time is not read by parseJson and only changes through setAddtime.
 */
package com.zenroro.app.domain;

import com.zenroro.app.utils.JSONUtils;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 排班信息
 */
public class VisitTimeInfo extends Domain implements Serializable {

    private static final long serialVersionUID = 563L;

    /**
     * 排班：星期
     */
    private String visitTimeWeek;
    
    /**
     * 排班：时间段
     */
    private String visitTimeTime;
    
    /**
     * 号源医师编码
     */
    private String doctorCode;
    
    /**
     * 号源添加时间
     */
    private String addtime;

    @Override
    public void parseJson(JSONObject json) {
        if (json != null) {
            visitTimeWeek = JSONUtils.getString(json, "visittime_week", "");
            visitTimeTime = JSONUtils.getString(json, "visittime_time", "");
            doctorCode = JSONUtils.getString(json, "doctor_code", "");
        }
    }

	public String getVisitTimeWeek() {
		return visitTimeWeek;
	}

	public void setVisitTimeWeek(String visitTimeWeek) {
		this.visitTimeWeek = visitTimeWeek;
	}

	public String getVisitTimeTime() {
		return visitTimeTime;
	}

	public void setVisitTimeTime(String visitTimeTime) {
		this.visitTimeTime = visitTimeTime;
	}

	public String getDoctorCode() {
		return doctorCode;
	}

	public void setDoctorCode(String doctorCode) {
		this.doctorCode = doctorCode;
	}

	/**
	 * Stays null unless setAddtime was called, since parseJson never fills it.
	 */
	public String getAddtime() {
		return addtime;
	}

	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}
    
}
