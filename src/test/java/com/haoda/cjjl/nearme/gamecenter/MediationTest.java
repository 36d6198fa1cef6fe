/*
 * Exercises the ad mediation layer end to end: each test builds an ad data source with source(),
 * saves it through AdPrefs after start() and lets AgentBridge.cacheAd() prepare the agents, then
 * shows ads through AgentBridge or one agent. The source always holds two agents, "topOn" and
 * "topOnHalf", and a flag per agent decides whether its code ids are filled. Assertions read the
 * callback order recorded by Events, the views left in containers, each agent's cache state and
 * the launched activities. Static switches on the ATSDK stub, such as userClicks, steer what the
 * simulated SDK reports.
 */
package com.haoda.cjjl.nearme.gamecenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.anythink.banner.api.ATBannerView;
import com.anythink.core.api.ATSDK;
import com.lanvadex.AdsConfig;
import com.obnorex.merge.agent.AgentBridge;
import com.obnorex.merge.agent.CacheAdUtil;
import com.obnorex.merge.agent.topon.activityt.SplashActivity;
import com.obnorex.merge.cache.AdPrefs;

import java.time.Duration;
import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;

/**
 * Ad mediation: the two TopOn agents behind AgentBridge, and the mediation splash.
 */
public class MediationTest extends AppTestCase {
    /**
     * Keys of the five ad types; agent() writes one entry per key, so every agent in a source
     * serves all of them.
     */
    private static final String[] TYPES = {"Splash", "Banner", "Interstitial", "RVideo", "Msg"};

    /**
     * An ad data source in which both agents serve every type; an agent without fill has empty
     * codeIds.
     */
    static String source(boolean topOnFills, boolean halfFills) throws Exception {
        JSONObject source = new JSONObject();
        source.put("topOn", agent("topOn", topOnFills));
        source.put("topOnHalf", agent("topOnHalf", halfFills));
        return source.toString();
    }

    /**
     * For example, agent("topOn", true) gives appId "topOn_app", appKey "topOn_key" and a "Splash"
     * entry with codeId "topOn_Splash" and adSid "topOn_Splash_sid". With fills false every codeId
     * is "" but the adSid stays. The tests compare against these derived strings, such as the "Ad
     * topOn_Msg" title and the "topOn_Splash_sid" source name.
     */
    private static JSONObject agent(String name, boolean fills) throws Exception {
        JSONObject agent = new JSONObject().put("appId", name + "_app").put("appKey", name + "_key");
        for (String type : TYPES) {
            agent.put(type, new JSONObject().put("codeId", fills ? name + "_" + type : "").put("adSid", name + "_" + type + "_sid"));
        }
        return agent;
    }

    /**
     * start() runs first because it sets up the activity that the save uses. The source is saved
     * before cacheAd() so that the caching works on it. The "topOn" agent is returned whether or
     * not it has fill.
     */
    private CacheAdUtil startWith(String source) throws Exception {
        start();
        AdPrefs.saveAdDataSource(activity, source);
        AgentBridge.cacheAd();
        return AgentBridge.agents.get("topOn");
    }

    /**
     * Attaches a full-screen FrameLayout to the activity's content so that ads shown into it are
     * in a window. Each call stacks one more container on top.
     */
    private FrameLayout container() {
        FrameLayout container = new FrameLayout(activity);
        activity.addContentView(container, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return container;
    }

    /**
     * Fails if any agent is left with its tryCache or tryShow flag set after a step.
     */
    private static void assertNoTries() {
        for (CacheAdUtil agent : AgentBridge.agents.values()) {
            assertFalse(agent.getTryCache());
            assertFalse(agent.getTryShow());
        }
    }

    /**
     * userClicks makes the stub report a click, so the close comes third. A cached interstitial
     * after the close shows that the close triggered a refill.
     */
    @Test
    public void interstitialIsShownAndRefilledOnClose() throws Exception {
        CacheAdUtil topOn = startWith(source(true, true));
        ATSDK.userClicks = true;
        Events events = new Events("interstitial");
        topOn.showInterstitial("level_end", events);

        assertEquals(Arrays.asList("onAdShow", "onAdClicked", "onAdClosed"), events.events);
        assertTrue(topOn.hasInterstitialCache());
    }

    @Test
    public void rewardVideoRewardsAmountOne() throws Exception {
        CacheAdUtil topOn = startWith(source(true, true));
        Events events = new Events("reward");
        topOn.showRewardVideo("revive", events);

        // The reward entry carries the position name, an empty middle field and the amount 1.
        assertEquals(Arrays.asList("onAdShow", "onVideoComplete", "onReward(revive, , 1)", "onAdClose"), events.events);
    }

    /**
     * The ad is 300 x 240 dp, centred on the screen and moved by the JSON offsets: x moves it
     * right and y moves it up. For example, at density 1 on a 480 x 800 screen, the left margin is
     * 240 + 10 - 150 = 100 and the top margin is 400 - 20 - 120 = 260.
     */
    @Test
    public void messageAdIsRenderedAtItsOffsetAndItsCloseRefills() throws Exception {
        CacheAdUtil topOn = startWith(source(true, true));
        FrameLayout container = container();
        Events events = new Events("message");
        topOn.showMessageAd(new JSONObject("{\"positionName\": \"pause\", \"x\": 10, \"y\": 20}"), container, events);
        // Showing consumes the cached ad; the cache only returns after the close at the end of the
        // test.
        assertFalse(topOn.hasMessageCache());

        View ad = container.getChildAt(0);
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        int width = Math.round(300 * metrics.density);
        int height = Math.round(240 * metrics.density);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) ad.getLayoutParams();
        assertEquals(metrics.widthPixels / 2 + 10 - width / 2, params.leftMargin);
        assertEquals(metrics.heightPixels / 2 - 20 - height / 2, params.topMargin);
        assertEquals("Ad topOn_Msg", ((TextView) ad.findViewById(R.id.native_ad_title)).getText().toString());

        // The install button click is what records onAdClicked, and the dislike icon is what
        // closes the ad and empties the container.
        ad.findViewById(R.id.native_ad_install_btn).performClick();
        ad.findViewById(R.id.topon_dislike_icon).performClick();
        assertEquals(Arrays.asList("onAdShow", "onAdClicked", "onAdClosed"), events.events);
        assertEquals(0, container.getChildCount());
        assertTrue(topOn.hasMessageCache());
    }

    @Test
    public void bannerGoesIntoTheContainerAndDestroyEmptiesIt() throws Exception {
        CacheAdUtil topOn = startWith(source(true, true));
        FrameLayout container = container();
        AgentBridge.showBanner("home", container);

        assertEquals(1, container.getChildCount());
        assertTrue(container.getChildAt(0) instanceof ATBannerView);
        assertNoTries();
        topOn.destroyBanner();
        assertEquals(0, container.getChildCount());
    }

    /**
     * topOn has no fill, so both the banner and the message ad come from topOnHalf. Destroying its
     * banner must empty only the banner container and leave the message ad in place; no close was
     * recorded.
     */
    @Test
    public void topOnHalfKeepsItsBannerAndMessageAdApart() throws Exception {
        startWith(source(false, true));
        CacheAdUtil half = AgentBridge.agents.get("topOnHalf");
        FrameLayout banner = container();
        AgentBridge.showBanner("home", banner);
        FrameLayout messages = container();
        Events events = new Events("message");
        half.showMessageAd(new JSONObject("{\"positionName\": \"pause\"}"), messages, events);

        half.destroyBanner();
        assertEquals(0, banner.getChildCount());
        assertEquals(1, messages.getChildCount());
        assertEquals(Arrays.asList("onAdShow"), events.events);
    }

    /**
     * launchStarted() hands back the activity that showSplash launched. pos_id is the agent's
     * Splash codeId and positionName is the argument passed to showSplash.
     */
    @Test
    public void splashActivityShowsTheAppAndTheCountdownAndFinishesOnDismiss() throws Exception {
        startWith(source(true, true));
        AgentBridge.showSplash("launch");
        Activity splash = AppStart.launchStarted();

        assertTrue(splash instanceof SplashActivity);
        assertEquals("topOn_Splash", splash.getIntent().getStringExtra("pos_id"));
        assertEquals("launch", splash.getIntent().getStringExtra("positionName"));
        assertEquals("我玩球贼雕", ((TextView) splash.findViewById(R.id.app_name)).getText().toString());
        assertNotNull(splash.findViewById(R.id.app_logo).getBackground());
        assertEquals("5| 跳过", ((TextView) splash.findViewById(R.id.splash_ad_skip)).getText().toString());
        assertNoTries();
        ((ViewGroup) splash.findViewById(R.id.splash_ad_container)).getChildAt(0).performClick();

        // Six seconds of looper time let the dismiss complete. Afterwards the last source record
        // shows one request, fill, show and click, the click coming from the tap on the ad view.
        AppStart.runLooper(Duration.ofSeconds(6));
        assertTrue(splash.isFinishing());
        assertEquals(1, StartTest.logged("merge", "adClose Splash"));
        assertEquals("{\"sourceName\":\"topOn_Splash_sid\",\"requestTimes\":1,\"fillTimes\":1,\"showTimes\":1,\"clickTimes\":1}",
                AdPrefs.getAdSourceOperates(activity).get(AdPrefs.getAdSourceOperates(activity).size() - 1).toJsonObject().toString());
    }

    /**
     * topOn's empty code ids make every type fall through to topOnHalf, for the caches, the banner
     * and the splash alike.
     */
    @Test
    public void anAgentWithoutFillHandsEachTypeToTheNext() throws Exception {
        startWith(source(false, true));
        CacheAdUtil half = AgentBridge.agents.get("topOnHalf");

        assertFalse(AgentBridge.agents.get("topOn").hasInterstitialCache());
        assertTrue(half.hasInterstitialCache());
        assertTrue(half.hasRewardVideoCache());
        assertTrue(half.hasMessageCache());
        assertNoTries();

        FrameLayout container = container();
        AgentBridge.showBanner("home", container);
        assertEquals(2, container.getChildCount());
        assertNoTries();

        AgentBridge.showSplash("launch");
        Activity splash = AppStart.launchStarted();
        assertEquals("topOnHalf_Splash", splash.getIntent().getStringExtra("pos_id"));
        // Two activities were started, and the first is already finishing; the splash that remains
        // carries topOnHalf's code.
        assertEquals(2, AppStart.started.size());
        assertTrue(AppStart.started.get(0).get().isFinishing());
    }

    /**
     * With neither agent filling, nothing is cached. The splash round still starts two activities
     * and leaves no try flag behind.
     */
    @Test
    public void whenEveryAgentFailsTheRoundEnds() throws Exception {
        startWith(source(false, false));
        for (CacheAdUtil agent : AgentBridge.agents.values()) {
            assertFalse(agent.hasInterstitialCache());
            assertFalse(agent.hasRewardVideoCache());
            assertFalse(agent.hasMessageCache());
        }
        assertNoTries();

        AgentBridge.showSplash("launch");
        AppStart.launchStarted();
        assertEquals(2, AppStart.started.size());
        assertNoTries();
    }

    /**
     * The list records SDK initialisations: AdsConfig.AppId from start(), then "topOn_app" once.
     * "topOnHalf_app" never appears, although only topOnHalf has fill.
     */
    @Test
    public void theSdkIsInitialisedOnceForBothAgents() throws Exception {
        startWith(source(false, true));
        assertEquals(Arrays.asList(AdsConfig.AppId, "topOn_app"), ATSDK.initialised);
    }
}
