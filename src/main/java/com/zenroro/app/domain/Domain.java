/*
 * Serves as the base for the JSON-backed classes. By default parseJson keeps the given object and
 * buildJson returns it, and subclasses override one or both.
 */
package com.zenroro.app.domain;

import com.zenroro.app.interfaces.JsonParseInterface;

import org.json.JSONObject;

/**
 * 基类
 * 
 */
public abstract class Domain implements Cloneable, JsonParseInterface {

    /**
     * Read and written only through isCache and setCache.
     */
    protected boolean isCache = false;


    /**
     * Starts empty, so buildJson on an instance that was never parsed returns an empty object.
     */
    protected JSONObject jsonObject = new JSONObject();

    public Domain() {
    }

    /**
     * This runs a subclass override before that subclass's own field initializers, which then
     * overwrite what it set.
     */
    public Domain(JSONObject json) {
        parseJson(json);
    }

    @Override
    public JSONObject buildJson() {
        return jsonObject;
    }

    @Override
    public void parseJson(JSONObject json) {
        jsonObject = json;
    }

    public boolean isCache() {
        return isCache;
    }

    public void setCache(boolean isCache) {
        this.isCache = isCache;
    }

}
