/*
 * Holds one patient's detail record from JSON, together with the studio and the doctor the patient
 * belongs to. parseJson fills every field except sortLetters in one pass from snake_case keys,
 * giving "" for a missing string and 0 for a missing number, and it trims the add time to seconds.
 * A null object leaves all fields unchanged. Every field also has a getter and a setter, and the
 * setters store values as given, without the trimming applied during parsing.
 */
package com.zenroro.app.domain;

import com.zenroro.app.utils.JSONUtils;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 患者详细信息
 */
public class WorkSpacePatientInfo extends Domain implements Serializable {

	private static final long serialVersionUID = 367L;

	/**
	 * 患者编码
	 */
	private String patientCode;
	/**
	 * 工作室名称
	 */
	private String studioName;
	/**
	 * 微信头像
	 */
	private String patientUrl;
	/**
	 * 微信昵称
	 */
	private String patientWxName;
	/**
	 * 患者名称
	 */
	private String patientName;

	/**
	 * 患者手机
	 */
	private String patientMobilephone;

	/**
	 * 上一层管理者添加(没有管理者配置的医生为自己)
	 */
	private String previousDoctorCode;

	/**
	 * 医生登录名
	 */
	private String doctorLoginName;

	/**
	 * 患者婚姻
	 */
	private String patientMarriage;

	/**
	 * 患者民族
	 */
	private String patientNation;

	/**
	 * 患者性别
	 */
	private String patientSex;

	/**
	 * 患者生日
	 */
	private String patientBirthday;

	/**
	 * 患者住址
	 */
	private String patientAddress;

	/**
	 * 状态:1-未审核;2-审核通过;3-审核不通过
	 */
	private int patientAuditState;

	/**
	 * 冻结状态:0-未冻结;1-冻结
	 */
	private int patientFreezeState;

	/**
	 * 患者籍贯
	 */
	private String patientNativePlace;

	/**
	 * 患者登录的openid
	 */
	private String patientOpenid;

	/**
	 * 审核、冻结、解冻原因备注信息
	 */
	private String patientRemark;

	/**
	 * 号源医师编码
	 */
	private String doctorCode;

	/**
	 * 添加时间
	 */
	private String addtime;

	/**
	 * 医生姓名
	 */
	private String doctorName;

	/**
	 * 患者名字的汉语拼音首字母（如果患者姓名为空关注时会自动填写昵称）
	 */
	private String sortLetters;

	/**
	 * Key names differ from field names in places, such as "patient_wxlogo_url" for patientUrl and
	 * "patient_mobilephone" for patientMobilephone, so a renamed field needs its key checked here.
	 */
	@Override
	public void parseJson(JSONObject json) {
		if (json != null) {
			patientCode = JSONUtils.getString(json, "patient_code", "");
			studioName = JSONUtils.getString(json, "studio_name", "");
			// The avatar URL is stored exactly as sent, with no prefix added, unlike the studio
			// logo in WorkSpaceInfo.
			patientUrl = JSONUtils.getString(json, "patient_wxlogo_url", "");
			patientWxName = JSONUtils.getString(json, "patient_wxname", "");
			patientName = JSONUtils.getString(json, "patient_name", "");
			patientMobilephone = JSONUtils.getString(json,
					"patient_mobilephone", "");
			previousDoctorCode = JSONUtils.getString(json,
					"previous_doctor_code", "");
			doctorLoginName = JSONUtils
					.getString(json, "doctor_loginname", "");
			patientMarriage = JSONUtils.getString(json, "patient_marriage", "");
			patientNation = JSONUtils.getString(json, "patient_nation", "");
			patientSex = JSONUtils.getString(json, "patient_sex", "");
			patientNativePlace = JSONUtils.getString(json,
					"patient_native_place", "");
			patientBirthday = JSONUtils
					.getString(json, "patient_birthday", "");
			patientAddress = JSONUtils.getString(json, "patient_address", "");
			// A missing audit state reads as 0, which lies outside the documented 1 to 3 range, so
			// 0 here means the key was missing or held 0.
			patientAuditState = JSONUtils.getInt(json, "patient_audit_state", 0);
			// A missing freeze state reads as 0, the same value as not frozen, so a record without
			// the key counts as unfrozen.
			patientFreezeState = JSONUtils.getInt(json, "patient_freeze_state",
					0);
			patientRemark = JSONUtils.getString(json, "patient_remark", "");
			doctorCode = JSONUtils.getString(json, "doctor_code", "");
			doctorName = JSONUtils.getString(json, "doctor_name", "");
			patientOpenid = JSONUtils.getString(json, "patient_openid", "");
			// Same 19-character cut as in WorkSpaceInfo: a 23-character value keeps its first 19,
			// and a shorter or empty one is stored as is.
			String time = JSONUtils.getString(json, "addtime", "");
			// 只保留到秒 (yyyy-MM-dd HH:mm:ss)
			addtime = time.length() > 19 ? time.substring(0, 19) : time;
		}
	}

	public String getStudioName() {
		return studioName;
	}

	public void setStudioName(String studioName) {
		this.studioName = studioName;
	}

	/**
	 * Returns "" after parsing JSON that has no doctor_name, and null on a new object before any
	 * parse or set.
	 */
	public String getDoctorName() {
		return doctorName;
	}

	public String getDoctorLoginName() {
		return doctorLoginName;
	}

	public void setDoctorLoginName(String doctorLoginName) {
		this.doctorLoginName = doctorLoginName;
	}

	public String getPreviousDoctorCode() {
		return previousDoctorCode;
	}

	public void setPreviousDoctorCode(String previousDoctorCode) {
		this.previousDoctorCode = previousDoctorCode;
	}

	public void setDoctorName(String doctorName) {
		this.doctorName = doctorName;
	}

	public String getPatientCode() {
		return patientCode;
	}

	public void setPatientCode(String patientCode) {
		this.patientCode = patientCode;
	}

	public String getPatientUrl() {
		return patientUrl;
	}

	public void setPatientUrl(String patientUrl) {
		this.patientUrl = patientUrl;
	}

	public String getPatientName() {
		return patientName;
	}

	public void setPatientName(String patientName) {
		this.patientName = patientName;
	}

	public String getPatientWxName() {
		return patientWxName;
	}

	public void setPatientWxName(String patientWxName) {
		this.patientWxName = patientWxName;
	}

	public String getPatientMobilephone() {
		return patientMobilephone;
	}

	public void setPatientMobilephone(String patientMobilephone) {
		this.patientMobilephone = patientMobilephone;
	}

	public String getPatientMarriage() {
		return patientMarriage;
	}

	public void setPatientMarriage(String patientMarriage) {
		this.patientMarriage = patientMarriage;
	}

	public String getPatientNation() {
		return patientNation;
	}

	public void setPatientNation(String patientNation) {
		this.patientNation = patientNation;
	}

	public String getPatientSex() {
		return patientSex;
	}

	public void setPatientSex(String patientSex) {
		this.patientSex = patientSex;
	}

	public String getPatientNativePlace() {
		return patientNativePlace;
	}

	public void setPatientNativePlace(String patientNativePlace) {
		this.patientNativePlace = patientNativePlace;
	}

	public String getPatientBirthday() {
		return patientBirthday;
	}

	public void setPatientBirthday(String patientBirthday) {
		this.patientBirthday = patientBirthday;
	}

	public String getPatientAddress() {
		return patientAddress;
	}

	public void setPatientAddress(String patientAddress) {
		this.patientAddress = patientAddress;
	}

	/**
	 * Returns the parsed or set value; 1, 2 and 3 carry the field's documented meanings, and 0
	 * comes from a missing key.
	 */
	public int getPatientAuditState() {
		return patientAuditState;
	}

	/**
	 * Accepts any int, with no check against the documented 1 to 3 range.
	 */
	public void setPatientAuditState(int patientAuditState) {
		this.patientAuditState = patientAuditState;
	}

	public int getPatientFreezeState() {
		return patientFreezeState;
	}

	/**
	 * Accepts any int, like setPatientAuditState; only 0 and 1 have documented meanings.
	 */
	public void setPatientFreezeState(int patientFreezeState) {
		this.patientFreezeState = patientFreezeState;
	}

	public String getPatientRemark() {
		return patientRemark;
	}

	public void setPatientRemark(String patientRemark) {
		this.patientRemark = patientRemark;
	}

	public String getDoctorCode() {
		return doctorCode;
	}

	public void setDoctorCode(String doctorCode) {
		this.doctorCode = doctorCode;
	}

	public String getPatientOpenid() {
		return patientOpenid;
	}

	public void setPatientOpenid(String patientOpenid) {
		this.patientOpenid = patientOpenid;
	}

	/**
	 * Holds at most 19 characters after parseJson, but a value passed to setAddtime is kept at
	 * full length.
	 */
	public String getAddtime() {
		return addtime;
	}

	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}

	/**
	 * Stays null until setSortLetters is called, because parseJson does not read this field.
	 */
	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}

}
