/*
 * Collects FastReplyInfo entries from the "fastreplylist" array of a JSON object. Each array
 * element is parsed into a new FastReplyInfo and appended to the list. Elements that throw are
 * logged and skipped.
 */
package com.zenroro.app.domain;

import com.zenroro.app.utils.JSONUtils;
import com.zenroro.app.utils.log.LogManager;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 快速回复
 * 
 */
public class FastReplyListInfo extends Domain implements Serializable{
	
    private static final long serialVersionUID = 414L;
    /**
     * Starts empty, so the getter returns an empty list when no array was present.
     */
    private ArrayList<FastReplyInfo> fastReplyInfoList = new ArrayList<>();


	@Override
	public void parseJson(JSONObject json) {
        // Entries are appended to the existing list, so repeated calls accumulate entries instead
        // of replacing them.
        if (json != null) {
        	JSONArray fastReplyListJsonArray = JSONUtils.getJSONArray(json,"fastreplylist", null);
            if (null != fastReplyListJsonArray) {
                int length = fastReplyListJsonArray.length();
                for (int i = 0; i < length; i++) {
                	FastReplyInfo fastReplyInfo= new FastReplyInfo();
                    try {
                    	// getJSONObject throws for an element that is not an object, and the entry
                    	// is added only after parsing succeeds.
                    	fastReplyInfo.parseJson(fastReplyListJsonArray.getJSONObject(i));
                    	fastReplyInfoList.add(fastReplyInfo);
                    } catch (Exception e) {
                        // A reply that fails to parse is logged and left out.
                        LogManager.getLogger().d("doctorHome_app",
                                "PostInfo parseJson(...) commentList err|" + e.toString(), e);

                    }
                }
            }
       }
	}

	public ArrayList<FastReplyInfo> getFastReplyInfoList() {
		return fastReplyInfoList;
	}

	/**
	 * Swaps in the given list, and later parseJson calls append to that list.
	 */
	public void setFastReplyInfoList(ArrayList<FastReplyInfo> fastReplyInfoList) {
		this.fastReplyInfoList = fastReplyInfoList;
	}
}
