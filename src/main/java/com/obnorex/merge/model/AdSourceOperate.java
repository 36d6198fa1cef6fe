/*
 * Holds one ad source's running event counts as AdOperateManager increments them. toJsonObject
 * turns them into a flat JSON object keyed by the field names.
 */
package com.obnorex.merge.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * How often one ad source (adSid) was requested, filled, shown and clicked.
 */
public class AdSourceOperate {
    /**
     * The adSid that the counts belong to.
     */
    public String sourceName;
    public int requestTimes;
    public int fillTimes;
    public int showTimes;
    public int clickTimes;

    public JSONObject toJsonObject() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("sourceName", sourceName);
        jsonObject.put("requestTimes", requestTimes);
        jsonObject.put("fillTimes", fillTimes);
        jsonObject.put("showTimes", showTimes);
        jsonObject.put("clickTimes", clickTimes);
        return jsonObject;
    }
}
