/*
 * Turns an upload response into lists of images, audio URLs or video URLs, choosing one list by
 * the numeric "type" field mapped through FileType. parseJson reads the type first and then fills
 * only the list for that kind, so the other lists stay as they were. buildJson returns null, so
 * this object is only ever read from JSON. Audio and video go through parseStringArray, which
 * clears its list before filling it, while image entries are appended to whatever the image list
 * already holds.
 */
package com.zenroro.app.domain;

import com.zenroro.app.type.FileType;
import com.zenroro.app.utils.JSONUtils;
import com.zenroro.app.utils.log.LogManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/***************************************************************************************
 * 图片上传，音频上传等接口的返回结果类
 **************************************************************************************/
public class UploadResult extends Domain {

    /**
     * Raw text of the "imgurl" array; stays null unless a picture response carries that array.
     */
    private String       imageUrlJson;
    private int          type;
    private ArrayList<Image> imageArrayList = new ArrayList<Image>();
    /**语音上传结果**/
    private ArrayList<String> audioArrayList = new ArrayList<String>();
    /**视频上传结果**/
    private ArrayList<String> videoArrayList = new ArrayList<String>();
    
    @Override
    public JSONObject buildJson() {
        return null;
    }

    @Override
    public void parseJson(JSONObject json) {
        type = JSONUtils.getInt(json, "type", 0);
        FileType mType = FileType.createByValue(type);
        switch (mType) {
        case PIC:
        	 // The raw array text is kept in imageUrlJson before any element is parsed, so it
        	 // holds every element, including ones that later fail.
        	 JSONArray jsonArray = JSONUtils.getJSONArray(json, "imgurl", null);
        	 if(jsonArray != null){
        		 imageUrlJson = jsonArray.toString();
        		 int size = jsonArray.length();
                 for (int index = 0; index < size; index++) {
                     // Each element is parsed on its own; a failing element is logged and skipped,
                     // so the list can end up shorter than the array.
                     try {
                         JSONObject jsonObject = jsonArray.getJSONObject(index);
                         Image image = new Image();
                         image.parseJson(jsonObject);
                         imageArrayList.add(image);

                     } catch (Exception e) {
                         LogManager.getLogger().d("doctorHome_app",
                                 "UploadResult parseJson(...) imgurl err|" + e.toString(), e);
                     }
                 }
        	 }
        	
            break;
        case AUDIO:
        	parseStringArray(JSONUtils.getJSONArray(json, "audiourl", null), audioArrayList);
        	break;
        case VIDEO:
        	parseStringArray(JSONUtils.getJSONArray(json, "vediourl", null), videoArrayList);
        	break;
        default:
        	break;
        }
    }
    
    /**
     * A null array leaves the list untouched. Otherwise the list is cleared and gets each
     * element's "url" string, or "" when that key is missing. Elements that are not objects are
     * logged and skipped.
     */
    private void parseStringArray(JSONArray jsonArray,ArrayList<String> stringArrayList){
    	if(jsonArray != null){
    		stringArrayList.clear();
    		int size = jsonArray.length();
            for (int index = 0; index < size; index++) {
                try {
                    JSONObject jsonObject = jsonArray.getJSONObject(index);
                    stringArrayList.add(JSONUtils.getString(jsonObject, "url", ""));
                } catch (Exception e) {
                    LogManager.getLogger().d("doctorHome_app",
                            "UploadResult parseJson(...) imgurl err|" + e.toString(), e);
                }
            }
    	}
    }

    public String getImageUrlJson() {
        return imageUrlJson;
    }

    public int getType() {
        return type;
    }

    public ArrayList<Image> getImageArrayList() {
        return imageArrayList;
    }
    
    public ArrayList<String> getAudioArrayList() {
		return audioArrayList;
	}

}
