/*
 * Runs the mediation flow end to end under Robolectric. It launches the app against a config
 * server, stores an ad data source and lets AgentBridge cache each type. It then shows whatever
 * each agent holds directly through that agent, and shows a banner and a splash through
 * AgentBridge. Last, it prints the source and position counts kept in AdPrefs.
 */
package com.haoda.cjjl.nearme.gamecenter;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.anythink.core.api.ATSDK;
import com.obnorex.merge.agent.AgentBridge;
import com.obnorex.merge.agent.CacheAdUtil;
import com.obnorex.merge.cache.AdPrefs;
import com.obnorex.merge.model.AdPositionOperate;
import com.obnorex.merge.model.AdSourceOperate;

import cdn.ConfigCdn;

import java.time.Duration;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The mediation layer as its caller uses it: store the ad data source, cache, and show each kind
 * through the agents and AgentBridge, then read the statistics from AdPrefs.
 *
 * mvn -q test -Dtest=MediationExample [-Dsource=src/start/ad-source.json]
 */
@RunWith(RobolectricTestRunner.class)
public class MediationExample {

    @Test
    public void run() throws Exception {
        ConfigCdn cdn = new ConfigCdn(AppStart.read("stubs/cdn/config.json"));
        // Launching runs onCreate, which sets the AdManager context that AgentBridge reads the
        // source with.
        Activity activity = AppStart.launch(cdn);
        // The stand-in network's user clicks each interstitial and reward video that it watches.
        ATSDK.userClicks = true;
        // The source has to be stored before cacheAd, because AgentBridge reads it on every lookup
        // and leaves out any agent without an entry.
        AdPrefs.saveAdDataSource(activity, AppStart.read(System.getProperty("source", "src/start/ad-source.json")));
        // Caches each of Interstitial, RVideo and Msg that no agent holds yet, with the first
        // agent that lists codes for it.
        AgentBridge.cacheAd();

        for (Map.Entry<String, CacheAdUtil> agent : AgentBridge.agents.entrySet()) {
            System.out.println("> " + agent.getKey() + " holds interstitial " + agent.getValue().hasInterstitialCache()
                    + ", reward video " + agent.getValue().hasRewardVideoCache() + ", message " + agent.getValue().hasMessageCache());
        }
        // These shows go straight to each agent without AgentBridge's rounds, so every agent
        // holding a type shows it, even when another agent holds it too.
        for (CacheAdUtil agent : AgentBridge.agents.values()) {
            if (agent.hasInterstitialCache()) {
                System.out.println("> showInterstitial");
                agent.showInterstitial("example_interstitial", new Events("interstitial"));
            }
            if (agent.hasRewardVideoCache()) {
                System.out.println("> showRewardVideo");
                agent.showRewardVideo("example_reward", new Events("reward video"));
            }
            if (agent.hasMessageCache()) {
                System.out.println("> showMessageAd");
                FrameLayout messages = new FrameLayout(activity);
                activity.addContentView(messages, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                // The data carries the position name, plus x and y set to 0.
                agent.showMessageAd(new JSONObject("{\"positionName\": \"example_message\", \"x\": 0, \"y\": 0}"),
                        messages, new Events("message"));
                AppStart.printView(messages, "  ");
            }
        }

        System.out.println("> AgentBridge.showBanner");
        FrameLayout banner = new FrameLayout(activity);
        activity.addContentView(banner, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // The container is a FrameLayout, so AgentBridge uses it directly as the banner frame
        // instead of adding a nested one.
        AgentBridge.showBanner("example_banner", banner);
        AppStart.printView(banner, "  ");

        System.out.println("> AgentBridge.showSplash");
        AgentBridge.showSplash("example_splash");
        // launchStarted brings up any activities the app asked to start and returns the newest one
        // for printing. runLooper then runs six seconds and ends the activities that finished.
        AppStart.printWindow(AppStart.launchStarted());
        AppStart.runLooper(Duration.ofSeconds(6));

        System.out.println("> statistics in AdPrefs");
        for (AdSourceOperate source : AdPrefs.getAdSourceOperates(activity)) {
            System.out.println("  source " + source.toJsonObject());
        }
        for (AdPositionOperate position : AdPrefs.getAdPositionOperates(activity)) {
            System.out.println("  position " + position.toJsonObject());
        }
        cdn.stop();
    }
}
