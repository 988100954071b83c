/*
 * Holds a studio's logo address, its description and its member list, all filled from one JSON
 * object by parseJson. The logo is stored as a full address: a fixed server prefix plus the
 * relative path, with backslashes turned into forward slashes. Each element of the doctorlist
 * array is parsed into its own member object and appended. Elements that throw are logged and
 * skipped, so the list holds only entries that parsed.
 */
package com.zenroro.app.domain;

import com.zenroro.app.utils.JSONUtils;
import com.zenroro.app.utils.log.LogManager;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Description: 工作室成员实体列表.<br/>
 */
public class MyWorkSpaceMemberListInfo extends Domain implements Serializable{

    private static final long serialVersionUID = 542L;
    /**
     * 成员列表.
     */
    private ArrayList<MyWorkSpaceMemberInfo> myWorkSpaceMemberInfoList = new ArrayList<MyWorkSpaceMemberInfo>();
    
    /**
     * 工作室logo地址.
     */
    private String studioLogo;
    
    /**
     * 工作室描述.
     */
    private String studioRemark;

    /**
     * {@inheritDoc}
     */
    @Override
    public void parseJson(JSONObject json) {
        if (json != null){
        	
        	String url = JSONUtils.getString(json, "studio_logo" , "");
        	// replace swaps every backslash, not just the first: a path a\img\x.png becomes the
        	// prefix plus a/img/x.png. An empty path gives the bare prefix, never an empty string.
        	this.studioLogo = "http://app.example/opo/" + (url.replace('\\', '/'));
        	this.studioRemark = (JSONUtils.getString(json, "studio_remark" , ""));
        	
            // 结果集
            JSONArray doctorListJsonArray = JSONUtils.getJSONArray(json, "doctorlist", null);
            if (doctorListJsonArray != null) {
                int length = doctorListJsonArray.length();
                for (int i = 0; i < length; i++) {
                	MyWorkSpaceMemberInfo myWorkSpaceMemberInfo = new MyWorkSpaceMemberInfo();
                    try {
                    	myWorkSpaceMemberInfo.parseJson(doctorListJsonArray.getJSONObject(i));
                    	// Added only after the member's parseJson returns, so a member that throws
                    	// part-way never enters the list.
                    	myWorkSpaceMemberInfoList.add(myWorkSpaceMemberInfo);
                    } catch (Exception e) {
                        LogManager.getLogger().d("doctorHome_app", "PostInfo parseJson(...) commentList err|"+e.toString(), e);
                    }
                }
            }
        }
    }

	public String getStudioLogo() {
		return studioLogo;
	}

	public void setStudioLogo(String studioLogo) {
		this.studioLogo = studioLogo;
	}

	public String getStudioRemark() {
		return studioRemark;
	}

	public void setStudioRemark(String studioRemark) {
		this.studioRemark = studioRemark;
	}

	public ArrayList<MyWorkSpaceMemberInfo> getMyWorkSpaceMemberInfoList() {
		return myWorkSpaceMemberInfoList;
	}

	public void setMyWorkSpaceMemberInfoList(
			ArrayList<MyWorkSpaceMemberInfo> myWorkSpaceMemberInfoList) {
		this.myWorkSpaceMemberInfoList = myWorkSpaceMemberInfoList;
	}

	
}
