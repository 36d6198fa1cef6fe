/*
 * Defines the contract that AgentBridge drives for each network: init with the agent's source
 * entry, then cache or show one ad type. The tryCache and tryShow flags mark an agent as already
 * tried in the bridge's current round.
 */
package com.obnorex.merge.agent;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.obnorex.merge.InterstitialCallback;
import com.obnorex.merge.MessageCallback;
import com.obnorex.merge.RewardVideoCallback;

import org.json.JSONObject;

/**
 * One ad network behind AgentBridge. The JSON data holds the codes of one ad type:
 * {codeId, adSid}, plus positionName for a show.
 */
public interface CacheAdUtil {
    /**
     * AgentBridge passes the agent's whole source entry here before every cache or show call.
     */
    void init(JSONObject data);

    void showSplash(JSONObject data);

    void cacheMessageAd(JSONObject data);

    void destroyMessageAd();

    void cacheInterstitialAd(JSONObject data);

    void cacheBanner(JSONObject data);

    void cacheRewardVideo(JSONObject data);

    /**
     * True once the agent has failed in the current cache round, and AgentBridge then skips it.
     */
    boolean getTryCache();

    boolean getTryShow();

    void setTryCache(boolean value);

    void setTryShow(boolean value);

    boolean hasInterstitialCache();

    boolean hasBannerCache();

    boolean hasMessageCache();

    boolean hasRewardVideoCache();

    void showInterstitial(String positionName, InterstitialCallback callback);

    void showRewardVideo(String positionName, RewardVideoCallback callback);

    void showMessageAd(JSONObject data, FrameLayout container, MessageCallback callback);

    void showBanner(JSONObject data, ViewGroup container, FrameLayout bannerContainer);

    void destroyBanner();
}
