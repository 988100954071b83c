/*
 * Holds a subscription record with corpname, content and poscode values. parseJson reads and
 * buildJson writes them under the same three keys, so one object's JSON can be parsed back into
 * another.
 */
package com.zenroro.app.domain;

import com.zenroro.app.utils.JSONUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * ClassName: SubInfo <br/>
 * Description: 订阅实体.<br/>
 */
public class SubInfo extends Domain implements Serializable{

    private static final long serialVersionUID = 20L;


    
    /**
     * 作者.
     */
    private String corpName;
    
    /**
     * 标题.
     */
    private String content;

    /**
     * 卡号.
     */
    private String bank;

    /**
     * 命令 .
     */
    private String poscode;
    
    
    /**
     * Keys whose field is null are removed by org.json put, so an object that was never parsed
     * yields an empty JSON object.
     */
    @Override
    public JSONObject buildJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("corpname", corpName);
            jsonObject.put("content", content);
            jsonObject.put("poscode", poscode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    public void parseJson(JSONObject json) {
        if (json != null){
        	
            // Each read passes an empty string as its fallback. Null input leaves all fields as
            // they were.
            this.corpName = JSONUtils.getString(json, "corpname", "");

            this.content = JSONUtils.getString(json, "content", "");

            this.poscode = JSONUtils.getString(json, "poscode", "");
 

        }
    }

	public String getCorpName() {
		return corpName;
	}


	public String getBank() {
		return bank;
	}

	public String getPoscode() {
		return poscode;
	}


}
