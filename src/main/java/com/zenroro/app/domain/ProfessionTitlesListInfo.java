/*
 * Fills a list of professional titles from the professionaltitlelist array of a JSON object, one
 * object per element through its own parseJson. Any element that throws is logged and skipped, and
 * the rest still load.
 */
package com.zenroro.app.domain;

import com.zenroro.app.utils.JSONUtils;
import com.zenroro.app.utils.log.LogManager;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * ClassName: ProfessionTitlesListInfo <br/>
 * Description: 职称列表实体.<br/>
 */

public class ProfessionTitlesListInfo extends Domain implements Serializable {

	private static final long serialVersionUID = 455L;

	/**
	 * 职称列表.
	 */
	private ArrayList<ProfessionTitles> professionTitlesList = new ArrayList<ProfessionTitles>();

	@Override
	public void parseJson(JSONObject json) {
		if (json != null) {

			// 结果集
			JSONArray titleListJsonArray = JSONUtils.getJSONArray(json,
					"professionaltitlelist", null);
			if (titleListJsonArray != null) {
				int length = titleListJsonArray.length();
				for (int i = 0; i < length; i++) {
					ProfessionTitles professionTitles = new ProfessionTitles();
					try {
						professionTitles.parseJson(titleListJsonArray
								.getJSONObject(i));
						// Not reached for an element whose parsing threw, which keeps failed
						// entries out.
						professionTitlesList.add(professionTitles);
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

	public ArrayList<ProfessionTitles> getProfessionTitlesList() {
		return professionTitlesList;
	}

	public void setProfessionTitlesList(ArrayList<ProfessionTitles> professionTitlesList) {
		this.professionTitlesList = professionTitlesList;
	}

}
