/*
 * Holds four account text fields and converts them to and from a JSON object whose keys differ
 * from the field names. buildJson writes the same four keys that parseJson reads.
 */
package com.zenroro.app.domain;

import com.zenroro.app.utils.JSONUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountInfo   extends Domain implements Serializable{
	private static final long serialVersionUID = 20L;
	private String corpName; //开户姓名
    private String phone;  //手机号
    private String bank; //开户银行
    private String poscode;  // pos账号
    
    public AccountInfo(){
    	
    }

    @Override
	public JSONObject buildJson() {
		// This is a fresh local object, so the jsonObject field inherited from Domain is neither
		// used nor changed.
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("corpname", corpName);
			jsonObject.put("posphone", phone);
			jsonObject.put("posbank", bank);
			jsonObject.put("poscode", poscode);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject;
	}

	@Override	
	public void parseJson(JSONObject json) {
	    // A null argument leaves all four fields unchanged, which is null on a new instance.
	    if(json!=null){
	    	corpName = JSONUtils.getString(json, "corpname", "");
	    	phone = JSONUtils.getString(json, "posphone", "");
	    	bank= JSONUtils.getString(json, "posbank", "");
	    	poscode= JSONUtils.getString(json, "poscode", "");
	    }
	}
	
	
    public String getCorpName() {
		return corpName;
	}

	public String getPhone() {
		return phone;
	}

	public String getBank() {
		return bank;
	}

	public String getPoscode() {
		return poscode;
	}

}
