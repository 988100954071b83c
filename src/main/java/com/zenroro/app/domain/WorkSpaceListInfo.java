/*
 * Builds the list of studios from the "studiolist" array, parsing each element into its own
 * WorkSpaceInfo. Elements that are not JSON objects are logged and skipped, repeated parses append
 * to the existing list, and a null object or a missing array changes nothing.
 */
package com.zenroro.app.domain;

import com.zenroro.app.utils.JSONUtils;
import com.zenroro.app.utils.log.LogManager;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 工作室列表信息
 */
public class WorkSpaceListInfo extends Domain implements Serializable {

	private static final long serialVersionUID = 635L;

	/**
	 * 工作室列表
	 */
	private ArrayList<WorkSpaceInfo> workSpaceInfoList = new ArrayList<WorkSpaceInfo>();

	@Override
	public void parseJson(JSONObject json) {
		if (json != null) {
			JSONArray studioListJsonArray = JSONUtils.getJSONArray(json,
					"studiolist", null);
			if (studioListJsonArray != null) {
				int size = studioListJsonArray.length();
				for (int index = 0; index < size; index++) {
					// Added only once parseJson returns, so a failed element never leaves a
					// half-filled entry in the list.
					WorkSpaceInfo workSpaceInfo = new WorkSpaceInfo();
					try {
						workSpaceInfo.parseJson(studioListJsonArray
								.getJSONObject(index));
						workSpaceInfoList.add(workSpaceInfo);
					} catch (Exception e) {
						LogManager.getLogger().d("doctorHome_app",
								"PostInfo parseJson(...) commentList err|"
										+ e.toString(), e);
					}
				}
			}
		}
	}

	public ArrayList<WorkSpaceInfo> getWorkSpaceInfoList() {
		return workSpaceInfoList;
	}

	public void setWorkSpaceInfoList(
			ArrayList<WorkSpaceInfo> workSpaceInfoList) {
		this.workSpaceInfoList = workSpaceInfoList;
	}

}
