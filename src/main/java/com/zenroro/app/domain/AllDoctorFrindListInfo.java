/*
 * Fills a list of AllDoctorFrindInfo entries from the "doctorAndPatientlist" array of a JSON
 * object, one new entry per array element. Each element is parsed on its own, and a failure is
 * logged and skipped, so the list can end up shorter than the array.
 */
package com.zenroro.app.domain;

import com.zenroro.app.utils.JSONUtils;
import com.zenroro.app.utils.log.LogManager;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class AllDoctorFrindListInfo extends Domain implements Serializable {
    private static final long serialVersionUID = 556L;
    /**
     * Starts empty, so the getter returns an empty list rather than null until the setter replaces
     * it.
     */
    private ArrayList<AllDoctorFrindInfo> allDoctorFrindInfoInfoList = new ArrayList<AllDoctorFrindInfo>();


    @Override
    public void parseJson(JSONObject json) {
        // New entries are appended rather than replacing the old ones, so calling parseJson twice
        // on one instance keeps the entries from both calls.
        if (json != null) {
            JSONArray doctorListJsonArray = JSONUtils.getJSONArray(json,
                    "doctorAndPatientlist", null);
            if (null != doctorListJsonArray) {
                int length = doctorListJsonArray.length();
                for (int i = 0; i < length; i++) {
                    AllDoctorFrindInfo allDoctorFrindInfo = new AllDoctorFrindInfo();
                    try {
                        // getJSONObject throws when an element is not an object, and the entry is
                        // added only after parsing returns, so a failed element is never stored.
                        allDoctorFrindInfo.parseJson(doctorListJsonArray.getJSONObject(i));
                        allDoctorFrindInfoInfoList.add(allDoctorFrindInfo);
                    } catch (Exception e) {
                        LogManager.getLogger().d("doctorHome_app",
                                "PostInfo parseJson(...) commentList err|" + e.toString(), e);

                    }
                }
            }
        }
    }

    public ArrayList<AllDoctorFrindInfo> getAllDoctorFrindInfoInfoList() {
        return allDoctorFrindInfoInfoList;
    }

    /**
     * Replaces the list reference itself, so later parseJson calls append to the list passed in
     * here.
     */
    public void setAllDoctorFrindInfoInfoList(ArrayList<AllDoctorFrindInfo> allDoctorFrindInfoInfoList) {
        this.allDoctorFrindInfoInfoList = allDoctorFrindInfoInfoList;
    }
}
