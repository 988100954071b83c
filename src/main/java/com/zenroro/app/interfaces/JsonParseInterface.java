package com.zenroro.app.interfaces;

import org.json.JSONObject;

/**
 * Entities convert to and from org.json objects through this contract.
 */
public interface JsonParseInterface {
    /**
     * Parse the JSON data
     *
     * @param json The JSON data should be parsed
     */
    void parseJson(JSONObject json);

    /**
     * Get the JSON object of the entity
     *
     * @return The JSON object to be built
     */
    JSONObject buildJson();
}
