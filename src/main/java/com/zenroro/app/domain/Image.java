/*
 * Holds a big and a small image URL read from JSON under either camel-case or lower-case keys, and
 * written back only under the lower-case keys. parseJson ends by calling buildJson and stores the
 * text of a one-element JSON array in imageUrlJson. That string reflects the URLs at parse time,
 * and the two-string constructor leaves it empty.
 */
package com.zenroro.app.domain;

import com.zenroro.app.utils.JSONUtils;
import com.zenroro.app.utils.StringUtils;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressWarnings("serial")
public class Image extends Domain implements Serializable {
    private String imgBigUrl = "";
    private String smallUrl = "";

    /**
     * Set only by parseJson, so it keeps its empty start value for instances built from two
     * strings.
     */
    private String imageUrlJson = "";

    public Image() {

    }

    public Image(String bigUrl, String smallUrl) {
        this.imgBigUrl = bigUrl;
        this.smallUrl = smallUrl;
    }

    /**
     * Parses here rather than through the base constructor, whose parseJson call would run before
     * this class's field initializers and be reset by them.
     */
    public Image(JSONObject json) {
        parseJson(json);
    }

    @Override
    public JSONObject buildJson() {
        // Builds a fresh object, so the base jsonObject field is neither read nor changed here.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("smallurl", smallUrl);
            jsonObject.put("bigurl", imgBigUrl);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    public void parseJson(JSONObject json) {
        // The camel-case keys are read first, and each lower-case key is read only when the
        // camel-case result is blank according to StringUtils.isBlank.
        imgBigUrl = JSONUtils.getString(json, "bigUrl", null);

        smallUrl = JSONUtils.getString(json, "smallUrl", null);
        if (StringUtils.isBlank(imgBigUrl)) {
            imgBigUrl = JSONUtils.getString(json, "bigurl", null);
        }
        if (StringUtils.isBlank(smallUrl)) {
            smallUrl = JSONUtils.getString(json, "smallurl", null);
        }
        // Wraps the current URLs in an array holding one object with the smallurl and bigurl keys,
        // and keeps its text for getImageUrlJson.
        JSONArray jsonArray = new JSONArray();
        jsonArray.put(this.buildJson());
        imageUrlJson = jsonArray.toString();
    }

    @Override
    public String toString() {
        return "Image{" + "smallUrl='" + smallUrl + '\''
                + ", imgBigUrl='" + imgBigUrl + '\'' + '}';
    }

    public String getImageUrlJson() {
        return imageUrlJson;
    }

    public String getImgBigUrl() {
        return imgBigUrl;
    }

    public String getSmallUrl() {
        return smallUrl;
    }

}
