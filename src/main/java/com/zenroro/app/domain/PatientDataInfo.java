/*
 * Holds one article, filled from a JSON object by parseJson: code, title, author doctor name,
 * cover image address, content, a numeric state and publish time. The cover path becomes a full
 * address: backslashes are swapped for forward slashes and a fixed server prefix is added. The
 * publish time is cut to 19 characters. Each lookup passes an empty string, or 0 for the state, as
 * its fallback, and with null input no field changes.
 */
package com.zenroro.app.domain;

import com.zenroro.app.utils.JSONUtils;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * Description: 资料实体.<br/>
 */

public class PatientDataInfo extends Domain implements Serializable{

    private static final long serialVersionUID = 634L;

    /**
     * 文章唯一标识符.
     */
    private String articlesCode;
    
    /**
     * 文章标题.
     */
    private String articlesTitle;
    
    /**
     * 文章缩略图.
     */
    private String articlesUrl;
    
    /**
     * 发布时间.
     */
    private String addtime;
    
    /**
     * 文章是否有效.
     */
    private int articlesState;
    
    /**
     * 文章内容.
     */
    private String articlesContent;
    
    /**
     * 医生姓名.
     */
    private String doctorName;


    /**
     * {@inheritDoc}
     */
    @Override
    public void parseJson(JSONObject json) {
        if (json != null){
        	
            // 文章唯一标识符.
            this.articlesCode = (JSONUtils.getString(json, "articles_code" , ""));
            
            // 文章标题.
            this.articlesTitle = (JSONUtils.getString(json, "articles_title" , ""));
            
            // 医生姓名.
            this.doctorName = (JSONUtils.getString(json, "doctor_name" , ""));
            
            // 文章缩略图.
            String url = (JSONUtils.getString(json, "articles_coverurl" , ""));
        	// Every backslash is replaced, not just the first: a path such as img\2\c.jpg becomes
        	// the prefix plus img/2/c.jpg. An absent cover still yields the bare prefix, never an
        	// empty string.
        	this.articlesUrl = "http://app.example/opo/" + (url.replace('\\', '/'));
            
            // 文章内容.
            this.articlesContent = (JSONUtils.getString(json, "articles_content" , ""));
            
            // 文章是否有效.
            this.articlesState = (JSONUtils.getInt(json, "articles_state" , 0));
            
            // 发布时间，截取到秒.
            String time = JSONUtils.getString(json, "addtime" , "");
            // Keeps at most the first 19 characters, the length of a date plus hour:minute:second,
            // so any fraction of a second is dropped. Shorter values are left whole.
            this.addtime = time.length() > 19 ? time.substring(0,19) : time;

        }
    }

	public String getArticlesCode() {
		return articlesCode;
	}

	public String getDoctorName() {
		return doctorName;
	}

	public void setDoctorName(String doctorName) {
		this.doctorName = doctorName;
	}

	public void setArticlesCode(String articlesCode) {
		this.articlesCode = articlesCode;
	}

	public String getArticlesTitle() {
		return articlesTitle;
	}

	public void setArticlesTitle(String articlesTitle) {
		this.articlesTitle = articlesTitle;
	}

	public String getArticlesUrl() {
		return articlesUrl;
	}

	public void setArticlesUrl(String articlesUrl) {
		this.articlesUrl = articlesUrl;
	}

	public int getArticlesState() {
		return articlesState;
	}

	public void setArticlesState(int articlesState) {
		this.articlesState = articlesState;
	}

	public String getAddtime() {
		return addtime;
	}

	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}

	public String getArticlesContent() {
		return articlesContent;
	}

	public void setArticlesContent(String articlesContent) {
		this.articlesContent = articlesContent;
	}

   
}
