/*
 * Holds one notice, read from a JSON object by parseJson: its code, title, content, the user code,
 * a numeric state and a publish time. Every lookup passes an empty string, or 0 for the state, as
 * its fallback. The publish time is cut to its first 19 characters. With null input, parseJson
 * leaves every field untouched.
 */
package com.zenroro.app.domain;

import com.zenroro.app.utils.JSONUtils;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * Description: 公告实体.<br/>
 */

public class NoticeInfo extends Domain implements Serializable{

    private static final long serialVersionUID = 359L;

    /**
     * 公告编码.
     */
    private String noticeCode;
    
    /**
     * 公告标题.
     */
    private String noticeTitle;
    
    /**
     * 公告内容.
     */
    private String noticeContent;
    
    /**
     * 用户编码.
     */
    private String userCode;
    
    /**
     * 发布时间.
     */
    private String addtime;
    
    /**
     * 公告状态.
     */
    private int noticeState;


    /**
     * {@inheritDoc}
     */
    @Override
    public void parseJson(JSONObject json) {
        if (json != null){
        	
            // ID
            this.noticeCode = (JSONUtils.getString(json, "notice_code" , ""));
        	
            // 标题
            this.noticeTitle = (JSONUtils.getString(json, "notice_title" , ""));
            
            // 公告内容
            this.noticeContent = (JSONUtils.getString(json, "notice_content" , ""));
            
            // 用户code
            this.userCode = (JSONUtils.getString(json, "user_code" , ""));
            
            // 公告状态
            this.noticeState = (JSONUtils.getInt(json, "notice_state" , 0));
            
        	// 发布时间，截取到秒
            String time = JSONUtils.getString(json, "addtime" , "");
            // 19 characters is the length of a year-month-day hour:minute:second stamp, so any
            // trailing fraction is dropped. For example, a 21-character value keeps its first 19,
            // while a value of 19 or fewer characters, including an empty one, is kept as is.
            this.addtime = time.length() > 19 ? time.substring(0,19) : time;
            
        }
    }

	public String getNoticeCode() {
		return noticeCode;
	}

	public void setNoticeCode(String noticeCode) {
		this.noticeCode = noticeCode;
	}

	public String getNoticeTitle() {
		return noticeTitle;
	}

	public void setNoticeTitle(String noticeTitle) {
		this.noticeTitle = noticeTitle;
	}

	public String getNoticeContent() {
		return noticeContent;
	}

	public void setNoticeContent(String noticeContent) {
		this.noticeContent = noticeContent;
	}

	public String getUserCode() {
		return userCode;
	}

	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}

	public String getAddtime() {
		return addtime;
	}

	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}

	public int getNoticeState() {
		return noticeState;
	}

	public void setNoticeState(int noticeState) {
		this.noticeState = noticeState;
	}


}
