/*
 * Tests the app's start and the static ToponManager and Manager calls that Unity scripts make.
 * start() uses a default config, and start(config) serves a given remote config through the cdn
 * stub; cdn.serve() followed by refetch() swaps the config mid-test. Results are read from the
 * banner container, the message overlay at the top of the window's decor view, Robolectric's
 * ShadowLog, UnityPlayer.messages and AppStart's record of launched activities. Static flags on
 * ATSDK (noFill, nativeExpress, networkFirmId) change what the stub SDK delivers.
 */
package com.haoda.cjjl.nearme.gamecenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.anythink.banner.api.ATBannerView;
import com.anythink.core.api.ATSDK;
import com.anythink.nativead.banner.api.ATNativeBannerView;
import com.jalrazo.sdk.Manager;
import com.lanvadex.AdsConfig;
import com.lanvadex.NativeBannerActivity;
import com.lanvadex.SplashAdShowActivity;
import com.lanvadex.ToponManager;
import com.unity3d.player.UnityPlayer;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

/**
 * The app's start and the ToponManager calls that the game's Unity scripts make.
 */
public class StartTest extends AppTestCase {
    /**
     * Sets "open" to false for all five switches; "inset" is left out and so stays off by default.
     */
    private static final String CLOSED = "{\"video\": {\"open\": false}, \"fullVideo\": {\"open\": false},"
            + " \"banner\": {\"open\": false}, \"message\": {\"open\": false}, \"splash\": {\"open\": false}}";

    /**
     * Counts the log entries under a tag whose message starts with the prefix, so longer messages
     * with extra detail still count. MediationTest uses it too.
     */
    static long logged(String tag, String start) {
        return ShadowLog.getLogsForTag(tag).stream().filter(item -> item.msg.startsWith(start)).count();
    }

    /**
     * Asks ToponManager for the banner container on each call;
     * startReadsTheConfigAndPreparesEveryAd checks that it sits under the content view.
     */
    private FrameLayout bannerContainer() {
        return ToponManager.getBannerAdContainer(activity, false);
    }

    /**
     * Takes the last child of the decor view. It only finds the message overlay as long as nothing
     * else is added to the decor view after it.
     */
    private FrameLayout messageOverlay() {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        return (FrameLayout) decor.getChildAt(decor.getChildCount() - 1);
    }

    /**
     * start() alone initialises the SDK with AdsConfig.AppId and preloads a banner into the
     * container. It also makes an interstitial and a reward video ready and loads a native ad
     * without putting it in the overlay.
     */
    @Test
    public void startReadsTheConfigAndPreparesEveryAd() throws Exception {
        start();

        assertTrue(Manager.isShowBanner());
        assertEquals(Collections.singletonList(AdsConfig.AppId), ATSDK.initialised);
        assertSame(activity.findViewById(android.R.id.content), bannerContainer().getParent());
        assertEquals(1, bannerContainer().getChildCount());
        assertTrue(bannerContainer().getChildAt(0) instanceof ATBannerView);
        assertEquals(1, logged("BannerAdActivity", "onBannerLoaded"));
        assertTrue(ToponManager.isInterstitial());
        assertTrue(ToponManager.isRewardRideo());
        assertEquals(0, messageOverlay().getChildCount());
        assertEquals(1, logged("merge", "topon onNativeAdLoaded"));
    }

    /**
     * The new banner goes after the one that start() added, as child 1, and hideBanner removes
     * both.
     */
    @Test
    public void showBannerAddsABannerAndHideBannerEmptiesTheContainer() throws Exception {
        start();
        ToponManager.showBanner();
        assertEquals(2, bannerContainer().getChildCount());
        assertTrue(bannerContainer().getChildAt(1) instanceof ATBannerView);

        ToponManager.hideBanner();
        assertEquals(0, bannerContainer().getChildCount());
    }

    @Test
    public void showInterstitialShowsAReadyAdOnceEveryCountCalls() throws Exception {
        start();
        ToponManager.showInterstitial();
        ToponManager.showInterstitial();
        ToponManager.showInterstitial();

        // count 1: every call shows.
        assertEquals(3, logged("InterstitialAdActivity", "onInterstitialAdShow"));
        // Each close reloads the ad, so one is ready again after the third show.
        assertEquals(3, logged("InterstitialAdActivity", "onInterstitialAdClose"));
        assertTrue(ToponManager.isInterstitial());
    }

    /**
     * count 0 still lets a show through. With noFill the first call finds no ad, and the load it
     * starts does not fill. After noFill is cleared, the second call produces the only show.
     */
    @Test
    public void showInterstitialWithNoAdReadyStartsALoad() throws Exception {
        start("{\"fullVideo\": {\"open\": true, \"count\": 0}}");
        ATSDK.noFill = true;
        ToponManager.showInterstitial();
        assertFalse(ToponManager.isInterstitial());

        ATSDK.noFill = false;
        ToponManager.showInterstitial();
        assertEquals(1, logged("InterstitialAdActivity", "onInterstitialAdShow"));
        assertTrue(ToponManager.isInterstitial());
    }

    /**
     * count 3 lets every third call through. The seven calls give false, false, true, false,
     * false, true, false. After a refetch of a config with no count, every call is true again, so
     * the counter does not carry over.
     */
    @Test
    public void fullVideoCountRule() throws Exception {
        start("{\"fullVideo\": {\"open\": true, \"count\": 3}}");
        Boolean[] calls = new Boolean[7];
        for (int i = 0; i < calls.length; i++) {
            calls[i] = Manager.isShowFullVedio();
        }
        assertEquals(Arrays.asList(false, false, true, false, false, true, false), Arrays.asList(calls));

        cdn.serve("{\"fullVideo\": {\"open\": true}}");
        refetch();
        assertTrue(Manager.isShowFullVedio());
        assertTrue(Manager.isShowFullVedio());
    }

    /**
     * The reward completion reaches Unity before the close, both with argument 1, and a new reward
     * ad is ready afterwards.
     */
    @Test
    public void showRewardTellsUnityOfTheRewardAndTheClose() throws Exception {
        start();
        ToponManager.showReward();

        assertEquals(Arrays.asList("AndroidHelper.AdCompleteCallback(1)", "AndroidHelper.AdCloseCallback(1)"),
                UnityPlayer.messages);
        assertTrue(ToponManager.isRewardRideo());
    }

    /**
     * After a first call that fills nothing, the second call leaves three Unity messages, the
     * no-ad callback being the third.
     */
    @Test
    public void showRewardWithNoAdReadyTellsUnityAndStartsALoad() throws Exception {
        start();
        ATSDK.noFill = true;
        ToponManager.showReward();
        assertFalse(ToponManager.isRewardRideo());

        ATSDK.noFill = false;
        ToponManager.showReward();
        assertEquals("AndroidHelper.AdNoAdCallback(1)", UnityPlayer.messages.get(2));
        assertEquals(3, UnityPlayer.messages.size());
        assertTrue(ToponManager.isRewardRideo());
    }

    /**
     * The stub native ad builds its title, description and button text from the placement code,
     * which is why each expected text embeds AdsConfig.AD_CODE_MESSAGE. Tapping the title logs a
     * click, and the dislike icon removes the ad.
     */
    @Test
    public void showMessageRendersTheNativeAdAndItsCloseEmptiesTheOverlay() throws Exception {
        start();
        ToponManager.showMessage();
        View ad = messageOverlay().getChildAt(0);
        TextView title = ad.findViewById(R.id.native_ad_title);
        assertEquals("Ad " + AdsConfig.AD_CODE_MESSAGE, title.getText().toString());
        assertEquals("An ad served on " + AdsConfig.AD_CODE_MESSAGE,
                ((TextView) ad.findViewById(R.id.native_ad_desc)).getText().toString());
        assertEquals("Open " + AdsConfig.AD_CODE_MESSAGE,
                ((TextView) ad.findViewById(R.id.native_ad_install_btn)).getText().toString());
        assertEquals(View.VISIBLE, ad.findViewById(R.id.native_ad_from).getVisibility());
        assertEquals(1, ((ViewGroup) ad.findViewById(R.id.native_ad_image)).getChildCount());
        assertEquals(1, logged("merge", "native ad onAdImpressed"));

        title.performClick();
        assertEquals(1, logged("merge", "native ad onAdClicked"));
        ad.findViewById(R.id.topon_dislike_icon).performClick();
        assertEquals(0, messageOverlay().getChildCount());
    }

    /**
     * A second showMessage after hideMessage still finds an ad, so the hide must have requested
     * the next one.
     */
    @Test
    public void hideMessageEmptiesTheOverlayAndRequestsTheNextAd() throws Exception {
        start();
        ToponManager.showMessage();
        ToponManager.hideMessage();
        assertEquals(0, messageOverlay().getChildCount());

        ToponManager.showMessage();
        assertEquals(1, messageOverlay().getChildCount());
    }

    /**
     * The self-rendered ad is 300 x 276 dp, centred horizontally and resting on the screen's
     * bottom. For example, at density 2 on a 1080 x 1920 screen it is 600 x 552 px, with a left
     * margin of (1080 - 600) / 2 = 240 and a top margin of 1920 - 552 = 1368.
     */
    @Test
    public void expressAndSelfRenderedMessageAdsAreLaidOutByTheirRatio() throws Exception {
        start();
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        int width = Math.round(300 * metrics.density);
        ToponManager.showMessage();
        FrameLayout.LayoutParams self = (FrameLayout.LayoutParams) messageOverlay().getChildAt(0).getLayoutParams();
        assertEquals(width, self.width);
        assertEquals(Math.round(276 * metrics.density), self.height);
        assertEquals((metrics.widthPixels - width) / 2, self.leftMargin);
        // The message height matches the self-rendered ad, so it sits on the screen's bottom.
        assertEquals(metrics.heightPixels, self.topMargin + self.height);

        // From here the stub delivers an express ad. hideMessage comes before showMessage so that
        // the ad on screen is replaced. The express ad is 210 dp high, hides the title and shows
        // its content in the media area.
        ATSDK.nativeExpress = true;
        ToponManager.hideMessage();
        ToponManager.showMessage();
        View express = messageOverlay().getChildAt(0);
        assertEquals(Math.round(210 * metrics.density), express.getLayoutParams().height);
        assertEquals(View.GONE, express.findViewById(R.id.native_ad_title).getVisibility());
        TextView media = (TextView) ((ViewGroup) express.findViewById(R.id.native_ad_content_image_area)).getChildAt(0);
        assertEquals("Ad " + AdsConfig.AD_CODE_MESSAGE, media.getText().toString());
    }

    /**
     * Without firm 22 the skip countdown stays hidden. The splash only finishes once looper time
     * passes the dismiss.
     */
    @Test
    public void showSplashShowsTheSplashAdUntilItIsDismissed() throws Exception {
        start();
        ToponManager.showSplash();
        Activity splash = AppStart.launchStarted();
        assertTrue(splash instanceof SplashAdShowActivity);
        assertEquals(1, ((ViewGroup) splash.findViewById(R.id.splash_ad_container)).getChildCount());
        assertEquals(View.GONE, splash.findViewById(R.id.splash_ad_skip).getVisibility());
        assertFalse(splash.isFinishing());

        AppStart.runLooper(Duration.ofSeconds(6));
        assertTrue(splash.isFinishing());
    }

    /**
     * The activity loads the placement named by the "unitId" extra, and the stub echoes that id in
     * the ad view's text.
     */
    @Test
    public void splashLoadsThePlacementItIsStartedWith() throws Exception {
        start();
        Intent intent = new Intent(activity, SplashAdShowActivity.class).putExtra("unitId", "level_splash");
        Activity splash = Robolectric.buildActivity(SplashAdShowActivity.class, intent).setup().get();
        TextView ad = (TextView) ((ViewGroup) splash.findViewById(R.id.splash_ad_container)).getChildAt(0);
        assertEquals("Splash ad level_splash", ad.getText().toString());
    }

    /**
     * Only networkFirmId 22 makes the countdown skip label visible. The tap finishes the splash at
     * once, and after six seconds AppStart.started is empty.
     */
    @Test
    public void splashOfFirm22CountsDownAndASkipTapFinishesIt() throws Exception {
        start();
        ATSDK.networkFirmId = 22;
        ToponManager.showSplash();
        SplashAdShowActivity splash = (SplashAdShowActivity) AppStart.launchStarted();
        TextView skip = splash.findViewById(R.id.splash_ad_skip);
        assertEquals(View.VISIBLE, skip.getVisibility());
        // The first tick reads 5000 ms, or 4999 ms if the clock moved on.
        assertTrue(skip.getText().toString().matches("[45] \\| 跳过"));

        skip.performClick();
        assertTrue(splash.isFinishing());
        AppStart.runLooper(Duration.ofSeconds(6));
        assertTrue(AppStart.started.isEmpty());
    }

    /**
     * With noFill the launched splash activity is already finishing when the test first sees it.
     */
    @Test
    public void splashWithNoAdFinishesAtOnce() throws Exception {
        start();
        ATSDK.noFill = true;
        ToponManager.showSplash();
        assertTrue(AppStart.launchStarted().isFinishing());
    }

    /**
     * Two showBanner calls still leave a single child in the shared container, the visible native
     * banner. The ATBannerView that start() put there is gone.
     */
    @Test
    public void nativeBannerShowsInTheSharedContainerOnceLoaded() throws Exception {
        start();
        NativeBannerActivity nativeBanner = new NativeBannerActivity();
        nativeBanner.showBanner();
        nativeBanner.showBanner();

        assertEquals(1, bannerContainer().getChildCount());
        View banner = bannerContainer().getChildAt(0);
        assertTrue(banner instanceof ATNativeBannerView);
        assertEquals(View.VISIBLE, banner.getVisibility());
    }

    /**
     * With every switch closed, the banner container stays at one child and no interstitial show
     * is logged. Unity gets no message, the overlay stays empty and launchStarted() returns null
     * because nothing was launched.
     */
    @Test
    public void closedSwitchesStopEveryShow() throws Exception {
        start(CLOSED);
        ToponManager.showBanner();
        ToponManager.showInterstitial();
        ToponManager.showReward();
        ToponManager.showMessage();
        ToponManager.showSplash();

        assertEquals(1, bannerContainer().getChildCount());
        assertEquals(0, logged("InterstitialAdActivity", "onInterstitialAdShow"));
        assertTrue(UnityPlayer.messages.isEmpty());
        assertEquals(0, messageOverlay().getChildCount());
        assertNull(AppStart.launchStarted());
    }

    /**
     * Only a boolean true opens a switch: the string "yes" leaves inset off, and the absent splash
     * is off. Both a 404 (serve(null)) and a body that does not parse leave the last parsed config
     * in force.
     */
    @Test
    public void switchesFollowTheirOpenFlagAndKeepTheLastConfigThatParsed() throws Exception {
        start("{\"video\": {\"open\": true}, \"inset\": {\"open\": \"yes\"}, \"banner\": {\"open\": true},"
                + " \"message\": {\"open\": false}}");
        assertTrue(Manager.isShowVideo());
        assertFalse(Manager.isShowInset());
        assertTrue(Manager.isShowBanner());
        assertFalse(Manager.isShowMessage());
        assertFalse(Manager.isSplash());

        cdn.serve(null);
        refetch();
        assertTrue(Manager.isShowBanner());
        cdn.serve("{\"banner\": ");
        refetch();
        assertTrue(Manager.isShowBanner());
    }

    /**
     * A config that does not parse at start leaves all six switches off.
     */
    @Test
    public void withNoConfigEverySwitchIsOff() throws Exception {
        start("not json");
        assertFalse(Manager.isShowVideo());
        assertFalse(Manager.isShowInset());
        assertFalse(Manager.isShowFullVedio());
        assertFalse(Manager.isShowBanner());
        assertFalse(Manager.isShowMessage());
        assertFalse(Manager.isSplash());
    }
}
