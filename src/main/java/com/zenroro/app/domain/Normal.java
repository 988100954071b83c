/*
 * A no-op entity: buildJson returns null and parseJson ignores its input.
 */
package com.zenroro.app.domain;

import org.json.JSONObject;

/**
 * 通用实体，不添加任何属性.
 */

public class Normal extends Domain{


    @Override
    public JSONObject buildJson() {
        return null;
    }

    @Override
    public void parseJson(JSONObject json) {
    }


}
