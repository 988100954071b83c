/*
 * Holds a patient list parsed from JSON, appending one WorkSpacePatientInfo per element of the
 * "patientlist" array. The list starts empty and the getter returns the live list, not a copy.
 */
package com.zenroro.app.domain;

import com.zenroro.app.utils.JSONUtils;
import com.zenroro.app.utils.log.LogManager;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 描述：病人列表信息
 */
public class WorkSpacePatientListInfo extends Domain implements Serializable {
    private static final long serialVersionUID = 356L;
    private ArrayList<WorkSpacePatientInfo> workSpacePatientInfoList;

    public WorkSpacePatientListInfo() {
        super();
        // The list is created here so parseJson can append without a null check, unless the setter
        // later replaces it.
        workSpacePatientInfoList = new ArrayList<WorkSpacePatientInfo>();
    }

    @Override
    public void parseJson(JSONObject json) {
        if (json != null) {
            JSONArray patientListJsonArray = JSONUtils.getJSONArray(json, "patientlist", null);
            if (patientListJsonArray != null) {
                int length = patientListJsonArray.length();
                for (int i = 0; i < length; i++) {
                    WorkSpacePatientInfo workSpacePatientInfo = new WorkSpacePatientInfo();
                    try {
                        workSpacePatientInfo.parseJson(patientListJsonArray.getJSONObject(i));
                        // Each entry is added only after its parse succeeds, so a failing element
                        // is never half-added.
                        workSpacePatientInfoList.add(workSpacePatientInfo);
                    } catch (Exception e) {
                        LogManager.getLogger().d("doctorHome_app", "PostInfo parseJson(...) commentList err|" + e.toString(), e);
                    }
                }
            }
        }
    }

    public ArrayList<WorkSpacePatientInfo> getWorkSpacePatientInfoList() {
        return workSpacePatientInfoList;
    }

    public void setWorkSpacePatientInfoList(ArrayList<WorkSpacePatientInfo> workSpacePatientInfoList) {
        this.workSpacePatientInfoList = workSpacePatientInfoList;
    }
}
