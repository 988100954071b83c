/*
 * Holds a user's profile read from JSON. parseJson takes the id from "ctalkId" and also reads the
 * nickname, a nested "head" image, credits, voice and signature data, the praise count and the
 * praiseable flag; the setters let callers change these afterwards. buildJson returns null, and
 * updateTime is only set through setUpdateTime, never by parseJson.
 */
package com.zenroro.app.domain;

import com.zenroro.app.utils.JSONUtils;
import com.zenroro.app.utils.StringUtils;

import java.io.Serializable;

import org.json.JSONObject;

public class UserInfo extends Domain implements Serializable {

    private String  nickName;
    private long    updateTime;
    private long    uid;
    private long    credits;
    /**是否允许赠送积分 0-不允许 1-允许**/
    private boolean praiseable;
    
    /**
     * Created up front so parseJson can fill it in place; a missing "head" object leaves it with
     * its current contents.
     */
    private Image   headImage = new Image();
    private long praiseNum;
    /**个人语音**/
    private boolean hasVoice = false;
    /**个性签名**/
    private String personSignature;
    /**自己录制的语音**/
    private String voiceUrl;
    
    @Override
    public JSONObject buildJson() {
        return null;
    }

    @Override
    public void parseJson(JSONObject json) {
        uid = JSONUtils.getLong(json, "ctalkId", 0);
        nickName = JSONUtils.getString(json, "nickName", "");
        JSONObject jsonHeadObject = JSONUtils.getJSONObject(json, "head", null);
        if (jsonHeadObject != null) {
            headImage.parseJson(jsonHeadObject);
        }
        credits = JSONUtils.getInt(json, "credits", 0);
        // Only the value 1 counts as having a voice; 0, a missing key or any other number gives
        // false at this step.
        int voice = JSONUtils.getInt(json, "hasVoice", 0);
        //个人语音
        hasVoice = voice == 1;
        //个性签名
        personSignature = JSONUtils.getString(json, "personSignature", "");
        voiceUrl = JSONUtils.getString(json, "voiceUrl", "");
        // A non-blank voice URL overrides the flag: hasVoice 0 with voiceUrl "v.amr" still ends as
        // true.
        if(!StringUtils.isBlank(voiceUrl) && !hasVoice){
        	hasVoice = true;
        }
        
        praiseNum = JSONUtils.getLong(json, "praiseNum", 0);
        // Only 1 and 0 change the flag; any other value, such as 2, leaves praiseable as it was,
        // which is false on a new object.
        int praise = JSONUtils.getInt(json, "praiseable", 0);
        if(praise == 1){
        	praiseable = true;
        }else if(praise == 0){
        	praiseable = false;
        }
    }

	

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public void setHeadImage(Image headImage) {
		this.headImage = headImage;
	}



	public boolean isHasVoice() {
		return hasVoice;
	}



	public void setHasVoice(boolean hasVoice) {
		this.hasVoice = hasVoice;
	}



	public String getPersonSignature() {
		return personSignature;
	}



	public void setPersonSignature(String personSignature) {
		this.personSignature = personSignature;
	}



	public String getVoiceUrl() {
		return voiceUrl;
	}



	public void setVoiceUrl(String voiceUrl) {
		this.voiceUrl = voiceUrl;
	}




	public long getPraiseNum() {
		return praiseNum;
	}



	public void setPraiseNum(long praiseNum) {
		this.praiseNum = praiseNum;
	}



	public void setCredits(long credits) {
		this.credits = credits;
	}



	public void setUid(long uid) {
		this.uid = uid;
	}



	public Image getHeadImage() {
        return headImage;
    }

    public long getUid() {
        return uid;
    }

    public long getCredits() {
        return credits;
    }

    public String getNickName() {
        return nickName;
    }

    public long getUpdateTime() {
        return updateTime;
    }
    
    
    
    public boolean isPraiseable() {
		return praiseable;
	}


	/**
	 * Shows only the name, head image, credits, update time and uid; the voice, signature and
	 * praise fields are left out.
	 */
	@Override
    public String toString() {
        return "UserInfo{" + "nickName='" + nickName + '\'' + ", headImage=" + headImage + ",credits=" + credits + ", updateTime="
                + updateTime + ", uid=" + uid + '}';
    }

	public void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
	}
}
