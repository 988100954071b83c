/*
 * Turns the noticelist array of a JSON object into a list of notice objects, one per element, each
 * filled by its own parseJson. An element whose parsing throws is logged and skipped, and the loop
 * goes on with the next.
 */
package com.zenroro.app.domain;

import com.zenroro.app.utils.JSONUtils;
import com.zenroro.app.utils.log.LogManager;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Description: 公告实体列表.<br/>
 */

public class NoticeListInfo extends Domain implements Serializable{

    private static final long serialVersionUID = 632L;
    /**
     * 公告列表.
     */
    private ArrayList<NoticeInfo> noticeInfoList = new ArrayList<NoticeInfo>();

    /**
     * {@inheritDoc}
     */
    @Override
    public void parseJson(JSONObject json) {
        if (json != null){
        	
            // 结果集
            JSONArray noticeListJsonArray = JSONUtils.getJSONArray(json, "noticelist", null);
            if (noticeListJsonArray != null) {
                int length = noticeListJsonArray.length();
                for (int i = 0; i < length; i++) {
                	NoticeInfo noticeInfo = new NoticeInfo();
                    try {
                    	noticeInfo.parseJson(noticeListJsonArray.getJSONObject(i));
                    	// Runs only after the element parsed, so a failed element never lands in
                    	// the list.
                    	noticeInfoList.add(noticeInfo);
                    } catch (Exception e) {
                        LogManager.getLogger().d("doctorHome_app", "PostInfo parseJson(...) commentList err|"+e.toString(), e);
                    }
                }
            }
        }
    }

	public ArrayList<NoticeInfo> getNoticeInfoList() {
		return noticeInfoList;
	}

	public void setNoticeInfoList(ArrayList<NoticeInfo> noticeInfoList) {
		this.noticeInfoList = noticeInfoList;
	}
	
	
    
}
