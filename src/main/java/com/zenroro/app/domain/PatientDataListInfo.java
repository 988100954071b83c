/*
 * Builds a list of article objects from the articleslist array of a JSON object, parsing each
 * element with its own parseJson. Elements that throw are logged and skipped, so the list keeps
 * only entries that parsed, in array order.
 */
package com.zenroro.app.domain;

import com.zenroro.app.utils.JSONUtils;
import com.zenroro.app.utils.log.LogManager;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Description: 资料实体列表.<br/>
 */

public class PatientDataListInfo extends Domain implements Serializable{

    private static final long serialVersionUID = 556L;
    /**
     * 文章列表.
     */
    private ArrayList<PatientDataInfo> patientDataInfoList = new ArrayList<PatientDataInfo>();

    /**
     * {@inheritDoc}
     */
    @Override
    public void parseJson(JSONObject json) {
        if (json != null){
        	
            // 结果集
            JSONArray articleListJsonArray = JSONUtils.getJSONArray(json, "articleslist", null);
            if (articleListJsonArray != null) {
                int length = articleListJsonArray.length();
                for (int i = 0; i < length; i++) {
                	PatientDataInfo patientDataInfo = new PatientDataInfo();
                    try {
                    	patientDataInfo.parseJson(articleListJsonArray.getJSONObject(i));
                    	// Skipped when parsing throws, since the exception jumps straight to the
                    	// catch.
                    	patientDataInfoList.add(patientDataInfo);
                    } catch (Exception e) {
                        LogManager.getLogger().d("doctorHome_app", "PostInfo parseJson(...) commentList err|"+e.toString(), e);
                    }
                }
            }
        }
    }

	public ArrayList<PatientDataInfo> getPatientDataInfoList() {
		return patientDataInfoList;
	}

	public void setPatientDataInfoList(ArrayList<PatientDataInfo> patientDataInfoList) {
		this.patientDataInfoList = patientDataInfoList;
	}
	
	
    
}
