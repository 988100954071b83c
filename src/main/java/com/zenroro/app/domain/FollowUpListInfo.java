/*
 * Collects FollowUpInfo entries from the "followuplist" array of a JSON object, parsing each
 * element into a new FollowUpInfo. Elements that throw while being read or parsed are logged and
 * left out, so the list may be shorter than the array.
 */
package com.zenroro.app.domain;

import com.zenroro.app.utils.JSONUtils;
import com.zenroro.app.utils.log.LogManager;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 随访列表
 * 
 */
public class FollowUpListInfo extends Domain implements Serializable{
	
    private static final long serialVersionUID = 377L;
    /**
     * Starts empty, so callers get an empty list when the array key is absent.
     */
    private ArrayList<FollowUpInfo> followUpInfoList = new ArrayList<>();


	@Override
	public void parseJson(JSONObject json) {
        // Entries are appended to whatever the list already holds, so parsing twice on one
        // instance collects entries from both calls.
        if (json != null) {
        	JSONArray followUpListJsonArray = JSONUtils.getJSONArray(json,"followuplist", null);
            if (null != followUpListJsonArray) {
                int length = followUpListJsonArray.length();
                for (int i = 0; i < length; i++) {
                	FollowUpInfo followUpInfo= new FollowUpInfo();
                    try {
                    	// getJSONObject throws for a non-object element, and the add that follows
                    	// is reached only when parsing succeeds.
                    	followUpInfo.parseJson(followUpListJsonArray.getJSONObject(i));
                    	followUpInfoList.add(followUpInfo);
                    } catch (Exception e) {
                        LogManager.getLogger().d("doctorHome_app",
                                "PostInfo parseJson(...) commentList err|" + e.toString(), e);

                    }
                }
            }
       }
	}

	public ArrayList<FollowUpInfo> getFollowUpInfoList() {
		return followUpInfoList;
	}

	/**
	 * Replaces the list reference, so any later parseJson appends to the list given here.
	 */
	public void setFollowUpInfoList(ArrayList<FollowUpInfo> followUpInfoList) {
		this.followUpInfoList = followUpInfoList;
	}
	
}
