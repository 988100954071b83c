/*
 * Holds one shortcut package: name, purchase price, package id and an effective time shown as a
 * day of the month. parseJson reads the first three as plain strings. It takes the time from a
 * nested JSON text under storage_effective_time and formats that text's time field, in
 * milliseconds since the epoch, with the day pattern. buildJson writes the four fields back under
 * the same keys.
 */
package com.zenroro.app.domain;

import android.annotation.SuppressLint;

import com.zenroro.app.utils.JSONUtils;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * ClassName: QuickPayInfo <br/>
 * Description: 快捷方式实体.<br/>
 */

public class QuickPayInfo extends Domain implements Serializable{
    private static final long serialVersionUID = 19L;

    /**
     * 名称.
     */
    private String storagName;
    
    /**
     * 购买价格.
     */
    private String purchasePrice;
    
    /**
     * 有效时间.
     */
    protected String timeData;
    
    /**
     * 套餐ID.
     */
    private String storageId;
    
    private static String datefmt = "dd日"; // 使用的时间格式
    
    /**
     * Formats in the device's default time zone. It is made per instance, so each object has its
     * own formatter.
     */
    SimpleDateFormat simple = new SimpleDateFormat(datefmt);
    
    @Override
    public JSONObject buildJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            // 名称
            jsonObject.put("storage_name", storagName);
            
            jsonObject.put("storage_purchase_price", purchasePrice);
            
            // 套餐ID
            jsonObject.put("storage_id", storageId);
            
            // Writes the formatted day text here, not the nested object that parseJson reads under
            // this key.
            jsonObject.put("storage_effective_time", timeData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    @SuppressLint("NewApi")
	@Override
    public void parseJson(JSONObject json) {
        if (json != null){
        	
        	this.storageId = JSONUtils.getString(json, "storage_id", "");
        	
        	this.purchasePrice = JSONUtils.getString(json, "storage_purchase_price", "");
        	
            this.storagName = JSONUtils.getString(json, "storage_name", "");
            
            String effectiveTime = JSONUtils.getString(json, "storage_effective_time", "");

            // An empty or malformed time text, or one lacking a time field, throws JSONException
            // here. The exception is printed and timeData keeps its prior value, which is null on
            // a fresh object. Example: a time falling on the fifth of a month in the local zone
            // formats as 05日.
            try {
            	JSONObject js = new JSONObject(effectiveTime);
            	long time = js.getLong("time");
            	
            	this.timeData = simple.format(new Date(time)) ;
			} catch (JSONException e) {
				e.printStackTrace();
			}
        }
    }

    

	/**
	 * 获取名称.
	 * 
	 * @return storagName <br/>
	 */
	public String getStoragName() {
		return storagName;
	}

	/**
	 * 获取 购买价格.
	 * 
	 * @return purchasePrice <br/>
	 */
	public String getPurchasePrice() {
		return purchasePrice;
	}

	/**
	 * 获取timeData.
	 * 
	 * @return timeData <br/>
	 */
	public String getTimeData() {
		return timeData;
	}

	/**
	 * 获取套餐ID.
	 * 
	 * @return storageId <br/>
	 */
	public String getStorageId() {
		return storageId;
	}

	

    
}
