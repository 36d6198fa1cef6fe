/*
 * Fetches a JSON ad configuration over HTTP on a background thread and answers, from that shared
 * static object, whether each ad type (video, inset, full video, banner, message, splash) is
 * switched on. Each query returns false until the fetch has stored the object, so callers should
 * run init early and expect false until the response arrives. The full-video query also keeps a
 * static counter that paces how often it returns true.
 */
package com.jalrazo.sdk;

import com.jalrazo.utils.ControlLog;
import com.jalrazo.utils.NUtils;

import org.json.JSONObject;

public class Manager {
    /**
     * Position in the current full-video cycle; starts at 1 and is reset to 1 each time
     * isShowFullVedio returns true.
     */
    private static int curFullVedioCount = 1;
    private static int fullVedioCount = 0;
    /**
     * Null until a fetch parses a response; replaced on each later successful fetch.
     */
    private static JSONObject jsonObject;

    /**
     * Returns at once; the configuration arrives later on another thread.
     */
    public static void init() {
        readData();
    }

    private static int getRandom() {
        // Yields 0 or 1, since Math.random() is below 1.0.
        return (int) (Math.random() * 2.0d);
    }

    // Loads the remote ad configuration in the background.
    private static void readData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The URL can be overridden with the jalrazo.config.url system property; the
                    // response is decoded as UTF-8.
                    String data = NUtils.http(System.getProperty("jalrazo.config.url", "https://cdn.example/app/demo/config.json"), "GET", null, "UTF-8");
                    // A null response leaves any earlier configuration in place.
                    if (data != null) {
                        Manager.jsonObject = new JSONObject(data);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // A failed request or unparsable JSON is only logged, so the queries keep
                    // their previous answers.
                    ControlLog.d("读取数据异常 : " + e.getMessage());
                }
            }
        }).start();
    }

    public static boolean isShowVideo() {
        if (jsonObject != null) {
            JSONObject videoData = jsonObject.optJSONObject("video");
            if (videoData == null) {
                return false;
            }
            // optBoolean gives false when "open" is absent or not a boolean.
            return videoData.optBoolean("open");
        }
        return false;
    }

    public static boolean isShowInset() {
        if (jsonObject != null) {
            JSONObject insetData = jsonObject.optJSONObject("inset");
            if (insetData == null) {
                return false;
            }
            return insetData.optBoolean("open");
        }
        return false;
    }

    // Returns true once every "count" calls while full-screen video is enabled.
    public static boolean isShowFullVedio() {
        if (jsonObject != null) {
            JSONObject fullVideo = jsonObject.optJSONObject("fullVideo");
            if (fullVideo == null) {
                return false;
            }
            boolean open = fullVideo.optBoolean("open");
            if (open) {
                // Re-read on every call, so a new count takes effect at once; optInt gives 0 when
                // "count" is absent.
                fullVedioCount = fullVideo.optInt("count");
                System.out.println("showInterstitial positionName=======   curFullVedioCount  =  " + curFullVedioCount + "  fullVedioCount  =  " + fullVedioCount);
                // curFullVedioCount starts and resets at 1, so with count 3 every third call
                // returns true. A missing or zero count makes every call return true.
                if (curFullVedioCount >= fullVedioCount) {
                    curFullVedioCount = 1;
                    return true;
                }
                // The counter advances only while full video is open.
                curFullVedioCount++;
            }
        }
        return false;
    }

    public static boolean isShowBanner() {
        if (jsonObject == null) {
            return false;
        }
        JSONObject bannerData = jsonObject.optJSONObject("banner");
        if (bannerData == null) {
            return false;
        }
        return bannerData.optBoolean("open");
    }

    public static boolean isShowMessage() {
        if (jsonObject == null) {
            return false;
        }
        JSONObject msgData = jsonObject.optJSONObject("message");
        if (msgData == null) {
            return false;
        }
        return msgData.optBoolean("open");
    }

    public static boolean isSplash() {
        if (jsonObject == null) {
            return false;
        }
        JSONObject splashData = jsonObject.optJSONObject("splash");
        if (splashData == null) {
            return false;
        }
        return splashData.optBoolean("open");
    }
}
