package com.obnorex.merge.agent;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.obnorex.merge.agent.topon.CacheTopOnHalfUtil;
import com.obnorex.merge.agent.topon.CacheTopOnUtil;
import com.obnorex.merge.cache.AdPrefs;
import com.obnorex.merge.manager.AdManager;
import com.obnorex.merge.util.LogInfo;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hands each ad type to the agents in turn. The ad data source in AdPrefs holds, by agent name,
 * the agent's appId and appKey and, for each type it serves (Splash, Banner, Interstitial,
 * RVideo, Msg), its {codeId, adSid}. An agent that fails is marked as tried and the next untried
 * agent with codes for the type gets it; a success, or running out of agents, ends the round and
 * clears the marks.
 */
public class AgentBridge {
    // The agents by the name they report under, in the order a round tries them.
    public static final Map<String, CacheAdUtil> agents = new LinkedHashMap<>();

    static {
        agents.put("topOn", new CacheTopOnUtil());
        agents.put("topOnHalf", new CacheTopOnHalfUtil());
    }

    /**
     * The agent failed to cache the type: the next untried agent with codes for it caches it.
     */
    public static void cacheAd(String agentName, String type) {
        LogInfo.info("cacheAd failed " + agentName + " " + type);
        agents.get(agentName).setTryCache(true);
        if (!cacheWithNext(type)) {
            resetTryCache(agentName, type);
        }
    }

    /**
     * Caches every type that no agent holds, each with the first agent that has codes for it.
     */
    public static void cacheAd() {
        for (String type : new String[]{"Interstitial", "RVideo", "Msg"}) {
            boolean held = false;
            for (CacheAdUtil agent : agents.values()) {
                held = held || hasCache(agent, type);
            }
            if (!held) {
                cacheWithNext(type);
            }
        }
    }

    public static void resetTryCache(String agentName, String type) {
        LogInfo.info("cache round ends " + agentName + " " + type);
        for (CacheAdUtil agent : agents.values()) {
            agent.setTryCache(false);
        }
    }

    public static void resetTryShow(String agentName, String type) {
        LogInfo.info("show round ends " + agentName + " " + type);
        for (CacheAdUtil agent : agents.values()) {
            agent.setTryShow(false);
        }
    }

    public static void showSplash(String positionName) {
        show("Splash", positionName, null);
    }

    public static void showBanner(String positionName, ViewGroup container) {
        show("Banner", positionName, container);
    }

    public static void adClose(String type) {
        LogInfo.info("adClose " + type);
    }

    /**
     * Shows a splash, or a banner in the container, through the next untried agent with codes
     * for the type.
     */
    private static void show(String type, String positionName, ViewGroup container) {
        for (String name : agents.keySet()) {
            CacheAdUtil agent = agents.get(name);
            JSONObject source = getSource(name);
            JSONObject codes = source == null ? null : source.optJSONObject(type);
            if (!agent.getTryShow() && codes != null) {
                agent.setTryShow(true);
                agent.init(source);
                JSONObject data = new JSONObject();
                try {
                    data.put("codeId", codes.optString("codeId"));
                    data.put("adSid", codes.optString("adSid"));
                    data.put("positionName", positionName);
                } catch (JSONException e) {
                    LogInfo.error("show " + type + ": " + e.getMessage());
                    return;
                }
                if (container == null) {
                    agent.showSplash(data);
                } else {
                    agent.showBanner(data, container, getBannerContainer(container));
                }
                return;
            }
        }
        resetTryShow(null, type);
    }

    private static FrameLayout getBannerContainer(ViewGroup container) {
        if (container instanceof FrameLayout) {
            return (FrameLayout) container;
        }
        FrameLayout bannerContainer = new FrameLayout(container.getContext());
        container.addView(bannerContainer);
        return bannerContainer;
    }

    /**
     * Caches the type with the first untried agent that has codes for it; false when none is left.
     */
    private static boolean cacheWithNext(String type) {
        for (String name : agents.keySet()) {
            JSONObject source = getSource(name);
            JSONObject codes = source == null ? null : source.optJSONObject(type);
            if (!agents.get(name).getTryCache() && codes != null) {
                cache(agents.get(name), source, type, codes);
                return true;
            }
        }
        return false;
    }

    private static void cache(CacheAdUtil agent, JSONObject source, String type, JSONObject codes) {
        agent.init(source);
        if (type.equals("Interstitial")) {
            agent.cacheInterstitialAd(codes);
        } else if (type.equals("RVideo")) {
            agent.cacheRewardVideo(codes);
        } else {
            agent.cacheMessageAd(codes);
        }
    }

    private static boolean hasCache(CacheAdUtil agent, String type) {
        if (type.equals("Interstitial")) {
            return agent.hasInterstitialCache();
        } else if (type.equals("RVideo")) {
            return agent.hasRewardVideoCache();
        }
        return agent.hasMessageCache();
    }

    /**
     * The agent's entry in the stored ad data source, or null when it has none.
     */
    private static JSONObject getSource(String name) {
        String source = AdPrefs.getAdDataSource(AdManager.getInstance().context);
        try {
            return new JSONObject(source).optJSONObject(name);
        } catch (JSONException e) {
            LogInfo.error("ad data source: " + e.getMessage());
            return null;
        }
    }
}
