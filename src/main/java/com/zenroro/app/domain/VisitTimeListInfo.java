/*
 * Builds a list of schedule slots from the "visittimelist" array in a JSON object, parsing each
 * element with VisitTimeInfo.parseJson. A null object or a missing array leaves the list as it is.
 * A new parse appends to the entries already held rather than replacing them, and
 * setVisitTimeInfoList swaps in a whole list.
 */
package com.zenroro.app.domain;

import com.zenroro.app.utils.JSONUtils;
import com.zenroro.app.utils.log.LogManager;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 排班列表信息
 */
public class VisitTimeListInfo extends Domain implements Serializable {

    private static final long serialVersionUID = 692L;

    private ArrayList<VisitTimeInfo> visitTimeInfoList = new ArrayList<VisitTimeInfo>();

    @Override
    public void parseJson(JSONObject json) {
        if (json != null) {
            JSONArray visitTimeListJsonArray = JSONUtils.getJSONArray(json, "visittimelist", null);
            if (visitTimeListJsonArray != null) {
                int size = visitTimeListJsonArray.length();
                for (int index = 0; index < size; index++) {
                	// A fresh object is made per element and added only after its parse succeeds;
                	// an element that is not a JSON object is logged and skipped.
                	VisitTimeInfo visitTimeInfo = new VisitTimeInfo();
                    try {
                        visitTimeInfo.parseJson(visitTimeListJsonArray.getJSONObject(index));
                        visitTimeInfoList.add(visitTimeInfo);
                    } catch (Exception e) {
                        LogManager.getLogger().d("doctorHome_app",
                                "PostInfo parseJson(...) commentList err|" + e.toString(), e);
                    }
                }
            }
        }
    }

	public ArrayList<VisitTimeInfo> getVisitTimeInfoList() {
		return visitTimeInfoList;
	}

	public void setVisitTimeInfoList(ArrayList<VisitTimeInfo> visitTimeInfoList) {
		this.visitTimeInfoList = visitTimeInfoList;
	}
    
}
