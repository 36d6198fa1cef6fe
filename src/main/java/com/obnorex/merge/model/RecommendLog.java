package com.obnorex.merge.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * How often one recommended item of a module was viewed, clicked and shown.
 */
public class RecommendLog {
    public int moduleId;
    public int itemId;
    public int views;
    public int clicks;
    public int impressions;

    public JSONObject toJsonObject() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("moduleId", moduleId);
        jsonObject.put("itemId", itemId);
        jsonObject.put("views", views);
        jsonObject.put("clicks", clicks);
        jsonObject.put("impressions", impressions);
        return jsonObject;
    }
}
