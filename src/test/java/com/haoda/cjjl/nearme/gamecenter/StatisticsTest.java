/*
 * Tests the ad statistics that serving ads records, and the values AdPrefs stores. The first test
 * serves ads through AgentBridge and reads back the per-source and per-position counters. The
 * others call AdPrefs directly with the application context and cover round trips of ids and
 * lists, the coupon uid and first-join flag, daily frequency counters, the reward amount, and what
 * a null context returns.
 */
package com.haoda.cjjl.nearme.gamecenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.FrameLayout;

import com.anythink.core.api.ATSDK;
import com.obnorex.merge.agent.AgentBridge;
import com.obnorex.merge.cache.AdPrefs;
import com.obnorex.merge.manager.AdManager;
import com.obnorex.merge.model.AdPositionOperate;
import com.obnorex.merge.model.AdSourceOperate;
import com.obnorex.merge.model.RecommendLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * Ad statistics, counted by AdOperateManager, and what AdPrefs stores.
 */
public class StatisticsTest extends AppTestCase {
    /**
     * Android keeps SharedPreferences per app, so values saved through the activity are read back
     * here through the application context.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Writes one JSON object per line in list order, so a whole list can be compared in one
     * assertion; a null list throws in the loop.
     */
    private static String sources(List<AdSourceOperate> sources) throws Exception {
        StringBuilder text = new StringBuilder();
        for (AdSourceOperate source : sources) {
            text.append(source.toJsonObject()).append('\n');
        }
        return text.toString();
    }

    /**
     * The source gives topOn only an interstitial, a reward video and a banner, with no Splash or
     * Msg entry. userClicks makes the interstitial report a click, and the banner's click comes
     * from the performClick below.
     */
    @Test
    public void servedAdsAreCountedPerSourceAndPosition() throws Exception {
        start();
        AdPrefs.saveAdDataSource(activity, "{\"topOn\": {\"appId\": \"app\","
                + " \"Interstitial\": {\"codeId\": \"int\", \"adSid\": \"int_sid\"},"
                + " \"RVideo\": {\"codeId\": \"rv\", \"adSid\": \"rv_sid\"},"
                + " \"Banner\": {\"codeId\": \"ban\", \"adSid\": \"ban_sid\"}}}");
        AgentBridge.cacheAd();
        ATSDK.userClicks = true;
        AgentBridge.agents.get("topOn").showInterstitial("level_end", new Events("interstitial"));
        FrameLayout container = new FrameLayout(activity);
        AgentBridge.showBanner("home", container);
        container.getChildAt(0).performClick();

        // The close refills the interstitial: a second request and fill. The reward video, cached
        // after it, keeps its own counts.
        assertEquals("{\"sourceName\":\"int_sid\",\"requestTimes\":2,\"fillTimes\":2,\"showTimes\":1,\"clickTimes\":1}\n"
                        + "{\"sourceName\":\"rv_sid\",\"requestTimes\":1,\"fillTimes\":1,\"showTimes\":0,\"clickTimes\":0}\n"
                        + "{\"sourceName\":\"ban_sid\",\"requestTimes\":1,\"fillTimes\":1,\"showTimes\":1,\"clickTimes\":1}\n",
                sources(AdPrefs.getAdSourceOperates(context)));
        // Positions follow the order of the shows, interstitial then banner; the reward video was
        // never shown and so has no entry.
        ArrayList<AdPositionOperate> positions = AdPrefs.getAdPositionOperates(context);
        assertEquals(2, positions.size());
        assertEquals("{\"positionName\":\"level_end\",\"sourceName\":\"int_sid\",\"showTimes\":1,\"clickTimes\":1}",
                positions.get(0).toJsonObject().toString());
        assertEquals("{\"positionName\":\"home\",\"sourceName\":\"ban_sid\",\"showTimes\":1,\"clickTimes\":1}",
                positions.get(1).toJsonObject().toString());
    }

    /**
     * The Alipay id is never saved and reads as "". After clearFirstActive, first-active reads 0,
     * whereas a null context gives 1.
     */
    @Test
    public void idsAndUserDataRoundTrip() {
        AdPrefs.saveAdDataSource(context, "{}");
        AdPrefs.saveDeviceAaid(context, "aaid");
        AdPrefs.saveWechatUserId(context, "wx");
        AdPrefs.saveWeixinNickname(context, "nick");
        AdPrefs.saveLastCacheAdStartTime(context, 42L);
        AdPrefs.saveCacheAdTimes(context, 3);
        AdPrefs.clearFirstActive(context);
        AdPrefs.setBuyActive(context);

        assertEquals("{}", AdPrefs.getAdDataSource(context));
        assertEquals("aaid", AdPrefs.getDeviceAaid(context));
        assertEquals("wx", AdPrefs.getWechatUserId(context));
        assertEquals("nick", AdPrefs.getWeixinNickname(context));
        assertEquals("", AdPrefs.getAlipayUserId(context));
        assertEquals(42L, AdPrefs.getLastCacheAdStartTime(context));
        assertEquals(3, AdPrefs.getCacheAdTimes(context));
        assertEquals(0, AdPrefs.getFirstActive(context));
        assertTrue(AdPrefs.isBuyActive(context));
    }

    @Test
    public void operateListsAndRecommendLogsRoundTripAndEmptyOrBadListsReadAsNull() throws Exception {
        AdPositionOperate position = new AdPositionOperate();
        position.positionName = "home";
        position.sourceName = "sid";
        position.showTimes = 4;
        position.clickTimes = 1;
        AdPrefs.saveAdPositionOperates(context, new ArrayList<>(Arrays.asList(position)));
        assertEquals(position.toJsonObject().toString(), AdPrefs.getAdPositionOperates(context).get(0).toJsonObject().toString());

        RecommendLog log = new RecommendLog();
        log.moduleId = 1;
        log.itemId = 2;
        log.views = 3;
        log.clicks = 4;
        log.impressions = 5;
        AdPrefs.saveRecommendLogs(context, new ArrayList<>(Arrays.asList(log)));
        assertEquals(log.toJsonObject().toString(), AdPrefs.getRecommendLogs(context).get(0).toJsonObject().toString());

        // Nothing has been saved under this key yet, so the read is null.
        assertNull(AdPrefs.getAdSourceOperates(context));
        AdPrefs.saveAdSourceOperates(context, new ArrayList<>(Arrays.asList(new AdSourceOperate())));
        // Saving null leaves the earlier one-item list in place.
        AdPrefs.saveAdSourceOperates(context, null);
        assertEquals(1, AdPrefs.getAdSourceOperates(context).size());
        // Saving an empty list, unlike saving null, makes the next read null.
        AdPrefs.saveAdSourceOperates(context, new ArrayList<>());
        assertNull(AdPrefs.getAdSourceOperates(context));
        // The raw array holds a bare number among the entries, and the whole read becomes null
        // rather than a partial list.
        context.getSharedPreferences(AdPrefs.AD_LIST_PREFS_NAME, 0).edit()
                .putString("AdPositionOperates", "[{\"positionName\": \"home\"}, 7]").commit();
        assertNull(AdPrefs.getAdPositionOperates(context));
    }

    /**
     * The uid is 32 lowercase hex digits and stays the same across calls. The first-join flag is
     * true only on its first consumption.
     */
    @Test
    public void couponUidIsMadeOnceAndTheFirstJoinIsConsumedOnce() {
        String uid = AdPrefs.getOrCreateCouponUid(context);
        assertTrue(uid.matches("[0-9a-f]{32}"));
        assertEquals(uid, AdPrefs.getOrCreateCouponUid(context));

        assertTrue(AdPrefs.consumeCouponFirstJoin(context));
        assertFalse(AdPrefs.consumeCouponFirstJoin(context));
    }

    @Test
    public void frequencyCountersCountAndAreClearedWhenTheDayChanges() {
        // The first clear records the current date. Both increment methods then add to the same
        // "splash" counter, and a clear on the same day keeps the total of 2.
        AdPrefs.clearExpiredDailyData(context);
        AdPrefs.incrementFreqCount(context, "splash");
        AdPrefs.incrementFreqCountAlt(context, "splash");
        AdPrefs.clearExpiredDailyData(context);
        assertEquals(2, context.getSharedPreferences(AdPrefs.FREQ_PREFS_NAME, 0).getInt("splash", 0));

        // An old "current_save_datetime" counts as a past day: the next clear zeroes the counter
        // and stores a new date.
        context.getSharedPreferences(AdPrefs.FREQ_PREFS_NAME, 0).edit().putString("current_save_datetime", "2000-01-01").commit();
        AdPrefs.clearExpiredDailyData(context);
        assertEquals(0, context.getSharedPreferences(AdPrefs.FREQ_PREFS_NAME, 0).getInt("splash", 0));
        assertNotEquals("2000-01-01", context.getSharedPreferences(AdPrefs.FREQ_PREFS_NAME, 0).getString("current_save_datetime", ""));
    }

    /**
     * The add takes a context while the read and the reset take none and go through AdManager's
     * context, which is why it is set first. 30 + 20 gives 50.
     */
    @Test
    public void rewardAmountAddsUpAndResetsThroughAdManagersContext() {
        AdManager.getInstance().context = context;
        AdPrefs.addRewardHbAmount(context, 30);
        AdPrefs.addRewardHbAmount(context, 20);
        assertEquals(50, AdPrefs.getRewardHbAmount());

        AdPrefs.resetRewardHbAmount();
        assertEquals(0, AdPrefs.getRewardHbAmount());
    }

    /**
     * Each getter falls back to a fixed value without a context: null for ids, 1 for the cache
     * start time, cache count and first-active, false for buy-active, and 0 for the reward amount.
     * Consuming the first join still answers true.
     */
    @Test
    public void aNullContextGivesTheDocumentedDefaults() {
        AdManager.getInstance().context = null;
        assertNull(AdPrefs.getWechatUserId(null));
        assertNull(AdPrefs.getOrCreateCouponUid(null));
        assertEquals(1L, AdPrefs.getLastCacheAdStartTime(null));
        assertEquals(1, AdPrefs.getCacheAdTimes(null));
        assertEquals(1, AdPrefs.getFirstActive(null));
        assertFalse(AdPrefs.isBuyActive(null));
        assertTrue(AdPrefs.consumeCouponFirstJoin(null));
        assertEquals(0, AdPrefs.getRewardHbAmount());
    }
}
