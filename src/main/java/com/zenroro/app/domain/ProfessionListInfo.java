/*
 * Fills a list of department categories from the specialtylist array of a JSON object, one object
 * per element via its own parseJson. Any element that throws is logged and skipped.
 */
package com.zenroro.app.domain;

import com.zenroro.app.utils.JSONUtils;
import com.zenroro.app.utils.log.LogManager;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * ClassName: ProfessionListInfo <br/>
 * Description: 科室类别列表实体.<br/>
 */

public class ProfessionListInfo extends Domain implements Serializable {

	private static final long serialVersionUID = 635L;

	/**
	 * 科室列表.
	 */
	private ArrayList<ProfessionInfo> professionInfoList = new ArrayList<ProfessionInfo>();

	@Override
	public void parseJson(JSONObject json) {
		if (json != null) {

			// 结果集
			JSONArray specialtyListJsonArray = JSONUtils.getJSONArray(json,
					"specialtylist", null);
			if (specialtyListJsonArray != null) {
				int length = specialtyListJsonArray.length();
				for (int i = 0; i < length; i++) {
					ProfessionInfo professionInfo = new ProfessionInfo();
					try {
						professionInfo.parseJson(specialtyListJsonArray
								.getJSONObject(i));
						// Reached only when the element parsed without throwing, so the list holds
						// no half-filled entries.
						professionInfoList.add(professionInfo);
					} catch (Exception e) {
						LogManager
								.getLogger()
								.d("doctorHome_app",
										"PostInfo parseJson(...) commentList err|"
												+ e.toString(), e);
					}
				}
			}
		}
	}

	public ArrayList<ProfessionInfo> getProfessionInfoList() {
		return professionInfoList;
	}

	public void setProfessionInfoList(ArrayList<ProfessionInfo> professionInfoList) {
		this.professionInfoList = professionInfoList;
	}

}
