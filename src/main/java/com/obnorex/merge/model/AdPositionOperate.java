package com.obnorex.merge.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * How often one ad source was shown and clicked at one position.
 */
public class AdPositionOperate {
    public String positionName;
    public String sourceName;
    public int showTimes;
    public int clickTimes;

    public JSONObject toJsonObject() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("positionName", positionName);
        jsonObject.put("sourceName", sourceName);
        jsonObject.put("showTimes", showTimes);
        jsonObject.put("clickTimes", clickTimes);
        return jsonObject;
    }
}
