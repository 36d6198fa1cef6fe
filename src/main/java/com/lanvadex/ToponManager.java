/*
 * Static entry points that connect the game's Unity activity to the ad helper classes. initTopon
 * creates the banner, interstitial, reward video and native message helpers, and each show method
 * forwards to one of them only when the matching Manager switch allows it. The helpers live in
 * static fields shared by every call, so initTopon must run before any other show, hide or query
 * method except hideMessage, which checks for null. showSplash starts SplashAdShowActivity from
 * SdkInfo's activity.
 */
package com.lanvadex;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.jalrazo.sdk.Manager;
import com.haoda.cjjl.nearme.gamecenter.R;
import com.pridavel.game.fkxxl.UnityPlayerActivity;
import com.obnorex.merge.util.SdkInfo;

public class ToponManager {

    /**
     * The helper fields stay null until initTopon runs.
     */
    private static BannerAdActivity mBannerAd;
    private static InterstitialAdActivity mInterstitialAd;
    private static RewardVideoAdActivity mRewardVideoAd;
    /**
     * Holds the view returned by the last inflate, tied to one activity's window.
     */
    private static FrameLayout mContainerRoot;
    private static NativeMessageAd nativeMessageAd;
    private static NativeBannerActivity mNativeBannerActivity;

    public static FrameLayout getBannerAdContainer(Activity ctx, boolean showFullButton) {
        // The banner layout is inflated into the window's content frame once and cached. A call
        // from another activity's window inflates it there and replaces the cached one.
        if (mContainerRoot == null || mContainerRoot.getRootView() != ctx.getWindow().getDecorView()) {
            // Without a content frame there is nowhere to attach the layout, so the caller gets
            // null.
            FrameLayout viewParent = ctx.getWindow().getDecorView().findViewById(android.R.id.content);
            if (viewParent == null) {
                return null;
            }
            // Inflating with a parent attaches the layout and returns that parent, so the cached
            // view is the content frame itself.
            mContainerRoot = (FrameLayout) LayoutInflater.from(ctx).inflate(R.layout.banner_layout, viewParent);
        }
        // The flag picks which of two child views is returned as the container.
        return showFullButton ? mContainerRoot.findViewById(com.pridavel.game.jsz2.R.drawable.gdt_ic_express_play) :
                mContainerRoot.findViewById(com.pridavel.game.jsz2.R.drawable.gdt_ic_express_enter_fullscreen);

    }

    /**
     * The native message helper's init takes no activity, unlike the other three helpers.
     */
    public static void initTopon(UnityPlayerActivity activity) {
        mBannerAd = new BannerAdActivity();
        mBannerAd.init(activity);
        mInterstitialAd = new InterstitialAdActivity();
        mInterstitialAd.init(activity);
        mRewardVideoAd = new RewardVideoAdActivity();
        mRewardVideoAd.init(activity);
        nativeMessageAd = new NativeMessageAd();
        nativeMessageAd.init();
    }

    public static void showMessage() {
        if (Manager.isShowMessage()) {
            nativeMessageAd.showMessageAd();
        }
    }

    public static void showBanner() {
        if (Manager.isShowBanner()){
            mBannerAd.showBanner();
        }

    }

    /**
     * This is the only hide or query method that tolerates a call made before initTopon.
     */
    public static void hideMessage() {
        if (nativeMessageAd != null) {
            nativeMessageAd.hideMessageAd();
        }
    }

    public static void hideBanner() {
        // This needs initTopon to have run first, because mBannerAd is only set there.
        mBannerAd.hideBanner();

    }

    public static void showReward() {
        if (Manager.isShowVideo()){
            mRewardVideoAd.showRewardVideo();
        }

    }

    public static void showInterstitial() {
        if (Manager.isShowFullVedio()){
            mInterstitialAd.showInterstitial();
        }

    }

    /**
     * Both queries report whether the helper currently has an ad ready, and neither checks a
     * Manager switch.
     */
    public static boolean isInterstitial() {
       return mInterstitialAd.hasInterstitial();
    }
    public static boolean isRewardRideo() {
        return mRewardVideoAd.hasRewardVideo();
    }

    /**
     * Starts the splash screen on the splash placement from the activity SdkInfo reports.
     */
    public static void showSplash() {
        if (Manager.isSplash()){
            // The placement id travels as the "unitId" extra that SplashAdShowActivity reads in
            // onCreate.
            Intent intent = new Intent(SdkInfo.getActivity(), SplashAdShowActivity.class);
            intent.putExtra("unitId", AdsConfig.AD_CODE_SPLASH);
            SdkInfo.getActivity().startActivity(intent);
        }

    }
}
