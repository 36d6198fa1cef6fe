/*
 * Connects the CacheAdUtil calls of the mediation layer to the AnyThink SDK. init starts the SDK
 * only once, guarded by a static flag. The cache methods create or reuse one SDK loader per format
 * and start a load, the has...Cache methods ask that loader or a flag whether an ad is ready, and
 * the show methods hand a ready ad to the activity from SdkInfo. Listener callbacks feed the
 * request, fill, show and click counters of AdOperateManager and report results to AgentBridge. A
 * native ad must be cached before showMessageAd, which uses it up, while the banner loads and
 * shows in one call.
 */
package com.obnorex.merge.agent.topon;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.anythink.banner.api.ATBannerListener;
import com.anythink.banner.api.ATBannerView;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.interstitial.api.ATInterstitialListener;
import com.anythink.nativead.api.ATNative;
import com.anythink.nativead.api.ATNativeAdRenderer;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.ATNativeEventListener;
import com.anythink.nativead.api.ATNativeImageView;
import com.anythink.nativead.api.ATNativeNetworkListener;
import com.anythink.nativead.api.NativeAd;
import com.anythink.nativead.unitgroup.api.CustomNativeAd;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoListener;
import com.minigame.lib_topon.R;
import com.obnorex.merge.InterstitialCallback;
import com.obnorex.merge.MessageCallback;
import com.obnorex.merge.RewardVideoCallback;
import com.obnorex.merge.agent.AgentBridge;
import com.obnorex.merge.agent.CacheAdUtil;
import com.obnorex.merge.agent.topon.activityt.SplashActivity;
import com.obnorex.merge.manager.AdOperateManager;
import com.obnorex.merge.util.LogInfo;
import com.obnorex.merge.util.SdkInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Adapter that serves the TopOn (AnyThink) formats through CacheAdUtil. One instance holds at most
 * one interstitial, one reward video, one pending native request and one banner. Each format keeps
 * its own ad source id. mPositionName is shared by every format, and each listener reads it when
 * the event fires, so the most recent show call decides which position gets counted.
 */
public class CacheTopOnUtil implements CacheAdUtil {
    /**
     * These hold the caller's callbacks from the latest show call. The listeners are created once,
     * so they read these fields each time an event fires.
     */
    RewardVideoCallback rewardCallback;
    InterstitialCallback interstitialCallback;

    ATInterstitial mInterstitialAd;
    ATRewardVideoAd mRewardVideoAd;
    /**
     * Holds the native loader from the latest cacheMessageAd. showMessageAd sets it back to null,
     * so each cached native ad is shown at most once.
     */
    ATNative atNatives;

    /**
     * Set by the native load callback and cleared by showMessageAd. hasMessageCache needs both
     * this flag and a non-null atNatives.
     */
    boolean hasMessageCache = false;
    MessageCallback messageCallback;

    ATBannerView mBannerView;
    FrameLayout mBannerContainer;
    /**
     * The outer container given to showBanner, passed back to AgentBridge.showBanner when a banner
     * load fails.
     */
    ViewGroup mFrameLayout;
    /**
     * Container the native ad view is added to. It is set in showMessageAd before rendering
     * because NativeDemoRender.renderAdView reads it.
     */
    FrameLayout mMessageContainer;

    String mPositionName;
    /**
     * Ad source id of the last splash request. It is used for that request's count and passed to
     * SplashActivity.
     */
    String mAdSid;
    String mInterstitialAdSid;
    String mMessageAdSid;
    String mRewardVideoAdSid;
    String mBannerAdSid;
    /**
     * Static, so values set by setCSJAppIdPlacementId reach every instance. showSplash forwards
     * them as intent extras and sends null if they were never set.
     */
    static String mCsjAppId;
    static String mCsjPlacementId;

    public CacheTopOnUtil(){

    }

    /**
     * Static, so the SDK is initialised once across all instances. The flag is set before
     * ATSDK.init runs, so every later call returns early.
     */
    public static boolean hasInit = false;
    public static void setCSJAppIdPlacementId(String csjAppId, String csjPlacementId){
        mCsjAppId = csjAppId;
        mCsjPlacementId = csjPlacementId;
    }

    // 初始化SDK
    @Override
    public void init(JSONObject data){
        String appId = data.optString("appId");
        String appKey = data.optString("appKey");

        // appId and appKey are read before this check, but after the first call they are ignored.
        if(hasInit){
            return;
        }
        hasInit = true;
        // Turns on SDK network logging and runs its integration check before init, all with the
        // application context rather than the activity.
        ATSDK.setNetworkLogDebug(true);
        ATSDK.integrationChecking(SdkInfo.getActivity().getApplicationContext());
        ATSDK.init(SdkInfo.getActivity().getApplicationContext(), appId, appKey);
    }

    // 开屏广告
    @Override
    public void showSplash(JSONObject data){
        String codeId = data.optString("codeId");
        mPositionName = data.optString("positionName");
        mAdSid = data.optString("adSid");
        // Only the request is counted here. The activity receives codeId, positionName and adSid
        // as extras.
        AdOperateManager.getInstance().countRequest(mAdSid);

        Intent intent = new Intent(SdkInfo.getActivity(), SplashActivity.class);
        intent.putExtra("pos_id", codeId);
        intent.putExtra("positionName", mPositionName);
        intent.putExtra("adSid", mAdSid);
        intent.putExtra("csjAppId", mCsjAppId);
        intent.putExtra("csjPlacementId", mCsjPlacementId);
        SdkInfo.getActivity().startActivity(intent);
    }

    ////////////////////////////////////////////////
    // 拉取广告
    @Override
    public void cacheMessageAd(JSONObject data){
        String codeId = data.optString("codeId");
        mMessageAdSid = data.optString("adSid");

        // Each call builds a new ATNative, replacing any earlier loader and its pending ad. This
        // listener sees load results only; impressions and clicks come from the per-ad listener
        // set in showMessageAd.
        atNatives = new ATNative(SdkInfo.getActivity(), codeId, new ATNativeNetworkListener(){
            @Override
            public void onNativeAdLoadFail(AdError adError) {
                LogInfo.error("topon onNativeAdLoadFail:"+adError.printStackTrace());
                // On failure the format is handed back to AgentBridge under the tags topOn and
                // Msg, and hasMessageCache stays false.
                AgentBridge.cacheAd("topOn", "Msg");
            }

            @Override
            public void onNativeAdLoaded() {
                // Native readiness is tracked by this flag, because hasMessageCache does not ask
                // the loader as the other formats do.
                hasMessageCache = true;
                AdOperateManager.getInstance().countFill(mMessageAdSid);
                AgentBridge.resetTryCache("topOn", "Msg");
                LogInfo.info("topon onNativeAdLoaded");
            }
        });
        //load Ad
        if (atNatives != null) {
            // The requested size is the configured message ad size converted from dp to pixels,
            // e.g. 300 dp at density 3 gives 900 px.
            Map<String, Object> localParams = new HashMap<String, Object>();
            localParams.put("key_width", dip2px(SdkInfo.getMessageAdWidth()));
            localParams.put("key_height", dip2px(SdkInfo.getMessageAdHeight()));
            atNatives.setLocalExtra(localParams);
            atNatives.makeAdRequest();
            AdOperateManager.getInstance().countRequest(mMessageAdSid);
        }
    }

    /**
     * Does nothing. The native view is removed only by its close icon, and the loader is dropped
     * in showMessageAd.
     */
    @Override
    public void destroyMessageAd(){
    }

    ///////////////////////////////////////////
    @Override
    public void cacheInterstitialAd(JSONObject data){
        String codeId = data.optString("codeId");
        mInterstitialAdSid = data.optString("adSid");

        //加载广告
        if(mInterstitialAd == null) {
            // The interstitial and its listener are created on the first call only. Later calls
            // reuse them and load again, so a different codeId in a later call has no effect. The
            // adSid is updated on each call and read by the listener at event time.
            mInterstitialAd = new ATInterstitial(SdkInfo.getActivity(), codeId);
            mInterstitialAd.setAdListener(new ATInterstitialListener() {
                @Override
                public void onInterstitialAdLoaded() {
                    LogInfo.info("onInterstitialAdLoaded");
                    AdOperateManager.getInstance().countFill(mInterstitialAdSid);
                    AgentBridge.resetTryCache("topOn", "Interstitial");
                }

                @Override
                public void onInterstitialAdLoadFail(AdError adError) {
                    LogInfo.error("onInterstitialAdLoadFail:"+adError.getCode() +" "+adError.getDesc());
                    // 接收广告下载失败
                    AgentBridge.cacheAd("topOn", "Interstitial");

                    // The caller callback is set only by showInterstitial, so a load failure
                    // before any show reaches AgentBridge alone.
                    if(interstitialCallback != null){
                        interstitialCallback.onFail(adError.getCode());
                    }
                }

                @Override
                public void onInterstitialAdClicked(ATAdInfo atAdInfo) {
                    LogInfo.info("onInterstitialAdClicked");
                    AdOperateManager.getInstance().countClick(mPositionName, mInterstitialAdSid);
                    if(interstitialCallback != null){
                        interstitialCallback.onAdClicked();
                    }
                }

                @Override
                public void onInterstitialAdShow(ATAdInfo atAdInfo) {
                    LogInfo.info("onInterstitialAdShow");
                    AdOperateManager.getInstance().countShow(mPositionName, mInterstitialAdSid);
                    if(interstitialCallback != null){
                        interstitialCallback.onAdShow();
                    }
                }

                @Override
                public void onInterstitialAdClose(ATAdInfo atAdInfo) {
                    LogInfo.info("onInterstitialAdClose");
                    if(interstitialCallback != null){
                        interstitialCallback.onAdClosed();
                    }
                    // After a close, AgentBridge.cacheAd() is called with no arguments and then
                    // told which format closed.
                    AgentBridge.cacheAd();
                    AgentBridge.adClose("Interstitial");
                }

                @Override
                public void onInterstitialAdVideoStart(ATAdInfo atAdInfo) {
                    LogInfo.info("onInterstitialAdVideoStart");
                }

                @Override
                public void onInterstitialAdVideoEnd(ATAdInfo atAdInfo) {
                    LogInfo.info("onInterstitialAdVideoEnd");
                }

                @Override
                public void onInterstitialAdVideoError(AdError adError) {
                    // Playback errors reach the caller but not AgentBridge, unlike load failures.
                    LogInfo.info("onInterstitialAdVideoError");
                    if(interstitialCallback != null){
                        interstitialCallback.onFail(adError.getCode());
                    }
                }
            });
        }
        // load runs on every call, and the request is counted after it.
        mInterstitialAd.load();
        AdOperateManager.getInstance().countRequest(mInterstitialAdSid);
    }

    ///////////////////////////////////////////
    @Override
    public void cacheBanner(JSONObject data) {
    }

    @Override
    public void cacheRewardVideo(JSONObject data) {
        String codeId = data.optString("codeId");
        mRewardVideoAdSid = data.optString("adSid");

        // Same create-once pattern as the interstitial, but here the request is counted before
        // load is called.
        if(mRewardVideoAd == null) {
            mRewardVideoAd = new ATRewardVideoAd(SdkInfo.getActivity(), codeId);
            mRewardVideoAd.setAdListener(new ATRewardVideoListener(){
                @Override
                public void onRewardedVideoAdLoaded() {
                    // 接收广告下载成功
                    LogInfo.info("onRewardedVideoAdLoaded");
                    AdOperateManager.getInstance().countFill(mRewardVideoAdSid);
                    AgentBridge.resetTryCache("topOn", "RVideo");
                }

                @Override
                public void onRewardedVideoAdFailed(AdError adError) {
                    // 接收广告下载失败
                    LogInfo.error("onRewardedVideoAdFailed error:" + adError.getCode() +" "+ adError.getDesc());
                    // A failed load goes back to AgentBridge tagged RVideo, and also to the caller
                    // if a show has already set rewardCallback.
                    AgentBridge.cacheAd("topOn", "RVideo");
                    if(rewardCallback != null){
                        rewardCallback.onFail(adError.getCode());
                    }
                }

                @Override
                public void onRewardedVideoAdPlayStart(ATAdInfo atAdInfo) {
                    // 广告播放开始
                    LogInfo.info("onRewardedVideoAdPlayStart");
                    if(rewardCallback != null){
                        rewardCallback.onAdShow();
                    }
                    // The show is counted when playback starts, after the caller is told.
                    AdOperateManager.getInstance().countShow(mPositionName, mRewardVideoAdSid);
                }

                @Override
                public void onRewardedVideoAdPlayEnd(ATAdInfo atAdInfo) {
                    // 广告播放结束
                    LogInfo.info("onRewardedVideoAdPlayEnd");
                    if(rewardCallback != null){
                        rewardCallback.onVideoComplete();
                    }
                }

                @Override
                public void onRewardedVideoAdPlayFailed(AdError adError, ATAdInfo atAdInfo) {
                    // 广告播放失败
                    LogInfo.info("onRewardedVideoAdPlayFailed error:" + adError.printStackTrace());
                    if(rewardCallback != null){
                        rewardCallback.onFail(adError.getCode());
                    }
                }

                @Override
                public void onRewardedVideoAdClosed(ATAdInfo atAdInfo) {
                    // 广告关闭
                    LogInfo.info("onRewardedVideoAdClosed "     );
                    // Unlike the interstitial, AgentBridge is notified here before the caller's
                    // onAdClose.
                    AgentBridge.cacheAd();
                    AgentBridge.adClose("RVideo");
                    if(rewardCallback != null){
                        rewardCallback.onAdClose();
                    }
                }

                @Override
                public void onRewardedVideoAdPlayClicked(ATAdInfo atAdInfo) {
                    // 广告点击
                    LogInfo.info("onRewardedVideoAdPlayClicked");
                    if(rewardCallback != null){
                        rewardCallback.onAdClick();
                    }
                    AdOperateManager.getInstance().countClick(mPositionName, mRewardVideoAdSid);
                }

                @Override
                public void onReward(ATAdInfo atAdInfo) {
                    // 奖励触发回调
                    LogInfo.info("onReward");
                    if(rewardCallback != null){
                        // The reward is always reported with an empty second argument and an
                        // amount of 1, for the position of the latest show call.
                        rewardCallback.onReward(mPositionName, "", 1);
                    }
                }
            });
        }
        AdOperateManager.getInstance().countRequest(mRewardVideoAdSid);
        mRewardVideoAd.load();
    }

    ///////////////////////////////////////////
    private boolean mTryCache = false;
    /**
     * Per-instance flags, false at the start, set and read only through the four methods below.
     * Nothing else in this class changes them.
     */
    private boolean mTryShow = false;

    @Override
    public boolean getTryCache() {
        return mTryCache;
    }
    @Override
    public boolean getTryShow() {
        return mTryShow;
    }
    @Override
    public void setTryCache(boolean value) {
        mTryCache = value;
    }
    @Override
    public void setTryShow(boolean value) {
        mTryShow = value;
    }
    @Override
    public boolean hasInterstitialCache() {
        // Logs the loader and its readiness, then reports ready only when the loader exists and
        // isAdReady is true.
        LogInfo.info("mInterstitialAd:"+mInterstitialAd);
        if(mInterstitialAd != null){
            LogInfo.info("mInterstitialAd isAdReady:"+mInterstitialAd.isAdReady());
        }

        if(mInterstitialAd == null || !mInterstitialAd.isAdReady()){
            return false;
        }
        return true;
    }


    @Override
    public boolean hasBannerCache() {
        // Always true, since a banner is loaded and shown in the same showBanner call.
        return true;
    }

    @Override
    public boolean hasMessageCache() {
        // Does not query the SDK. It relies on the flag set by onNativeAdLoaded and cleared by
        // showMessageAd.
        if(atNatives == null || !hasMessageCache){
            return false;
        }
        return true;
    }
    @Override
    public boolean hasRewardVideoCache() {
        LogInfo.info("mRewardVideoAd:"+mRewardVideoAd);
        if(mRewardVideoAd != null){
            LogInfo.info("mRewardVideoAd isAdReady:"+mRewardVideoAd.isAdReady());
        }

        if(mRewardVideoAd == null || !mRewardVideoAd.isAdReady()){
            return false;
        }
        return true;
    }


    @Override
    public void showInterstitial(String positionName, InterstitialCallback callback){
        // The position and callback are stored even when no ad is ready. In that case nothing is
        // shown and this call gives the callback no event.
        mPositionName = positionName;
        interstitialCallback = callback;
        if(mInterstitialAd != null && mInterstitialAd.isAdReady()) {
            mInterstitialAd.show(SdkInfo.getActivity());
        }
    }
    @Override
    public void showRewardVideo(String positionName, RewardVideoCallback callback){
        // As with the interstitial, the callback is stored first so the listener can reach it once
        // playback starts.
        mPositionName = positionName;
        rewardCallback = callback;
        if (mRewardVideoAd != null && mRewardVideoAd.isAdReady()) {
            mRewardVideoAd.show(SdkInfo.getActivity());
        }
    }

    @Override
    public void showMessageAd(JSONObject data, FrameLayout container, MessageCallback callback){
        // Without a cached loader the call returns before storing the callback or position.
        if(atNatives == null){
            return;
        }

        messageCallback = callback;
        mPositionName = data.optString("positionName");
        // Offsets in pixels from the screen centre. renderAdView adds x to the left margin and
        // subtracts y from the top margin, so a positive y moves the ad up.
        messageViewx = data.optInt("x");
        messageViewy = data.optInt("y");
        mMessageContainer = container;

        // If the loader has no ad, nothing is shown, but the loader and flag are still cleared
        // below.
        NativeAd nativeAd = atNatives.getNativeAd();
        if(nativeAd != null){
            final ATNativeAdView anyThinkNativeAdView = new ATNativeAdView(SdkInfo.getActivity());

            // This listener only forwards impressions and clicks to the caller. The show counter
            // is bumped right after prepare, not on impression.
            nativeAd.setNativeEventListener(new ATNativeEventListener(){
                @Override
                public void onAdImpressed(ATNativeAdView view, ATAdInfo entity) {
                    LogInfo.info("native ad onAdImpressed:\n" + entity.toString());
                    if(messageCallback != null){
                        messageCallback.onAdShow();
                    }
                }

                @Override
                public void onAdClicked(ATNativeAdView view, ATAdInfo entity) {
                    LogInfo.info("native ad onAdClicked:\n" + entity.toString());
                    if(messageCallback != null){
                        messageCallback.onAdClicked();
                    }
                }

                @Override
                public void onAdVideoStart(ATNativeAdView view) {
                    LogInfo.info("native ad onAdVideoStart");
                }

                @Override
                public void onAdVideoEnd(ATNativeAdView view) {
                    LogInfo.info("native ad onAdVideoEnd");
                }

                @Override
                public void onAdVideoProgress(ATNativeAdView view, int progress) {
                    LogInfo.info("native ad onAdVideoProgress:"+progress);
                }
            });

            // 自渲染：绑定广告View并注册点击区域
            NativeDemoRender myRender = new NativeDemoRender(SdkInfo.getActivity());
            // mAdView must be set before renderAdView, which adds the inflated view into it.
            // prepare must follow renderAdView because it registers the click views that rendering
            // collected.
            myRender.mAdView = anyThinkNativeAdView;
            nativeAd.renderAdView(anyThinkNativeAdView, myRender);
            nativeAd.prepare(anyThinkNativeAdView, myRender.getClickView(), null);
            AdOperateManager.getInstance().countShow(mPositionName, mMessageAdSid);
        }
        // The loader is dropped after every show attempt, so the next native ad needs a new
        // cacheMessageAd.
        atNatives = null;
        hasMessageCache = false;
    }

    @Override
    public void showBanner(JSONObject data, ViewGroup container, FrameLayout bannerContainer){
        String codeId = data.optString("codeId");
        mPositionName = data.optString("positionName");
        mBannerAdSid = data.optString("adSid");
        // Banners have no cache step, so each show counts a request.
        AdOperateManager.getInstance().countRequest(mBannerAdSid);

        mFrameLayout = container;
        mBannerContainer = bannerContainer;
        // Each call adds a new full-width banner, 55 dp tall, to bannerContainer. At density 2.75
        // that is 151 px: 151.25 + 0.5 truncated. The previous banner is destroyed first.
        if(mBannerView != null){
            mBannerView.destroy();
        }
        mBannerView = new ATBannerView(SdkInfo.getActivity());
        // The width is the full screen width in pixels, and the height is 55 dp converted with
        // dip2px.
        int width = SdkInfo.getActivity().getResources().getDisplayMetrics().widthPixels;
        int height = dip2px(55);
        mBannerView.setLayoutParams(new FrameLayout.LayoutParams(width, height));

        // The view is added before the listener is set and the ad is loaded, so it sits in the
        // container while loading.
        mBannerContainer.addView(mBannerView);

        mBannerView.setBannerAdListener(new ATBannerListener() {
            @Override
            public void onBannerLoaded() {
                LogInfo.info("onBannerLoaded");
                // Successfully load an ad
                AdOperateManager.getInstance().countFill(mBannerAdSid);
                // A successful banner load resets the try-show state, not the try-cache state the
                // other formats reset.
                AgentBridge.resetTryShow("topOn", "Banner");
            }

            @Override
            public void onBannerFailed(AdError adError) {
                // Failed to load an ad
                LogInfo.error("onBannerFailed："+adError.printStackTrace());
                // On failure the position and outer container go to AgentBridge.showBanner. The
                // failed view stays in bannerContainer until the next showBanner or destroyBanner.
                AgentBridge.showBanner(mPositionName, mFrameLayout);
            }

            @Override
            public void onBannerClicked(ATAdInfo entity) {
                // Banner ads are clicked
                LogInfo.info("onBannerClicked");
                AdOperateManager.getInstance().countClick(mPositionName, mBannerAdSid);
            }

            @Override
            public void onBannerShow(ATAdInfo entity) {
                // Banner ads show
                LogInfo.info("onBannerShow");
                AdOperateManager.getInstance().countShow(mPositionName, mBannerAdSid);
            }

            @Override
            public void onBannerClose(ATAdInfo entity) {
                // Banner is closed
                LogInfo.info("onBannerClose");
                // Closing clears the container but keeps mBannerView, which destroyBanner or the
                // next showBanner destroys.
                mBannerContainer.removeAllViews();
            }

            @Override
            public void onBannerAutoRefreshed(ATAdInfo entity) {
                // Banner auto-refreshed
                LogInfo.info("onBannerAutoRefreshed");
            }


            @Override
            public void onBannerAutoRefreshFail(AdError adError) {
                // Failed to switch Banner ads
                LogInfo.info("onBannerAutoRefreshFail");
            }
        });
        mBannerView.setPlacementId(codeId);
        mBannerView.loadAd();
    }

    @Override
    public void destroyBanner(){
        LogInfo.info("destroy banner:"+mBannerContainer);
        // Before any showBanner the container is null and there is nothing to remove.
        if(mBannerContainer == null){
            return;
        }
        mBannerContainer.removeAllViews();
        if(mBannerView != null){
            mBannerView.destroy();
        }
        mBannerView = null;
    }


    ////////////////////////////////////////////////////////////////////
    public class NativeDemoRender implements ATNativeAdRenderer<CustomNativeAd> {
        /**
         * Inflated once per renderer instance. showMessageAd makes a new renderer for each show.
         */
        View mDevelopView;
        int mNetworkType;
        Context mContext;
        ATNativeAdView mAdView;
        /**
         * Views registered as clickable. renderAdView fills this list and hands it to prepare
         * through getClickView.
         */
        List<View> mClickView = new ArrayList<>();

        public NativeDemoRender(Context cont) {
            this.mContext = cont;
        }


        @Override
        public View createView(Context context, int networkType) {
            //create view from xml
            if (mDevelopView == null) {
                mDevelopView = LayoutInflater.from(context).inflate(R.layout.topon_native_ad_message, null);
            }
            mNetworkType = networkType;
            // An Android view can have only one parent, so it is detached before being handed out
            // again.
            if (mDevelopView.getParent() != null) {
                ((ViewGroup) mDevelopView.getParent()).removeView(mDevelopView);
            }
            return mDevelopView;
        }

        /**
         * Same rounding as the outer dip2px: 10 dp at density 1.5 gives 15.5, truncated to 15.
         */
        public int dip2px(float dpValue) {
            final float scale = SdkInfo.getActivity().getResources().getDisplayMetrics().density;
            return (int) (dpValue * scale + 0.5f);
        }

        public List<View> getClickView() {
            return mClickView;
        }

        @Override
        public void renderAdView(View view, CustomNativeAd ad) {
//             Get the image information about creative in the ATNativeAdInfo passed in the parameter, etc., fill it into the View, which can be displayed at this time, corresponding to the first step of rendering
            mClickView.clear();
            // Clearing the click list first stops views from an earlier render being registered
            // again. Detaching lets the view be added to mAdView below.
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }

            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.LEFT;
            DisplayMetrics metrics = SdkInfo.getActivity().getResources().getDisplayMetrics();
            // With a 1080 px wide screen, x 0 and a 300 dp width at density 3, the 900 px ad gets
            // left margin 540 + 0 - 450 = 90, which centres it.
            layoutParams.leftMargin = ((metrics.widthPixels/2) + (messageViewx) - (dip2px(SdkInfo.getMessageAdWidth()) / 2) );
            layoutParams.width = dip2px(SdkInfo.getMessageAdWidth());
            // Height follows width: 0.8 of it for self-rendered ads and 0.7 for express ads, so a
            // 300 dp width gives 240 dp or 210 dp.
            float ratio = 0.8f;
            if (ad.isNativeExpress()) {
                ratio = 0.7f;
            }
            layoutParams.height = dip2px(SdkInfo.getMessageAdWidth() * ratio);
            // With a 1920 px tall screen, y 0 and 240 dp at density 3 (720 px), the top margin is
            // 960 - 0 - 360 = 600, which centres the ad vertically.
            layoutParams.topMargin = ( (metrics.heightPixels / 2) - (messageViewy) - (dip2px(SdkInfo.getMessageAdWidth() * ratio)/ 2));
            // The ad is shown inside the SDK's ad view, which tracks its impression and clicks.
            mAdView.addView(view);
            // The container is not cleared before this add, so views already in it stay.
            mMessageContainer.addView(mAdView, layoutParams);

            ImageView closeView = view.findViewById(R.id.topon_dislike_icon);
            // The close icon clears the whole message container, then calls AgentBridge.cacheAd()
            // and tells the caller. The icon is never added to the click list.
            closeView.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    if(mMessageContainer != null){
                        mMessageContainer.removeAllViews();
                    }

                    AgentBridge.cacheAd();
                    if(messageCallback != null){
                        messageCallback.onAdClosed();
                    }
                }
            });

            TextView native_ad_title = view.findViewById(R.id.native_ad_title);
            TextView native_ad_desc = view.findViewById(R.id.native_ad_desc);
            TextView native_ad_install_btn = view.findViewById(R.id.native_ad_install_btn);
            TextView native_ad_from = view.findViewById(R.id.native_ad_from);
            FrameLayout native_ad_content_image_area = view.findViewById(R.id.native_ad_content_image_area);
            FrameLayout native_ad_image = view.findViewById(R.id.native_ad_image);
            ATNativeImageView native_ad_logo = view.findViewById(R.id.native_ad_logo);


            // Texts are blanked and old children removed so a view from createView carries nothing
            // from a previous render.
            native_ad_title.setText("");
            native_ad_desc.setText("");
            native_ad_install_btn.setText("");
            native_ad_from.setText("");

            native_ad_title.setText("");

            native_ad_content_image_area.removeAllViews();
            native_ad_image.removeAllViews();
            native_ad_logo.setImageDrawable(null);

            // Requested before the branch. For express ads this view is the whole ad.
            View mediaView = ad.getAdMediaView(native_ad_content_image_area, native_ad_content_image_area.getWidth());

            // Express ads draw their own content, so the template's text, icon and logo are hidden
            // and nothing is added to the click list.
            if (ad.isNativeExpress()) {
                native_ad_title.setVisibility(View.GONE);
                native_ad_desc.setVisibility(View.GONE);
                native_ad_install_btn.setVisibility(View.GONE);
                native_ad_logo.setVisibility(View.GONE);
                native_ad_image.setVisibility(View.GONE);

                if (mediaView.getParent() != null) {
                    ((ViewGroup) mediaView.getParent()).removeView(mediaView);
                }
                native_ad_content_image_area.addView(mediaView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            } else {
                native_ad_title.setVisibility(View.VISIBLE);
                native_ad_desc.setVisibility(View.VISIBLE);
                native_ad_install_btn.setVisibility(View.VISIBLE);
                native_ad_logo.setVisibility(View.VISIBLE);
                native_ad_image.setVisibility(View.VISIBLE);

                View adIconView = ad.getAdIconView();
                ATNativeImageView nativeImageView = new ATNativeImageView(mContext);
                // With no SDK icon view, the icon is loaded from its URL into a new image view,
                // which is made clickable. An SDK-supplied icon view is not added to the list.
                if (adIconView == null) {
                    native_ad_image.addView(nativeImageView);
                    nativeImageView.setImage(ad.getIconImageUrl());
                    mClickView.add(nativeImageView);
                } else {
                    native_ad_image.addView(adIconView);
                }

                // The ad-choice logo is set only when a URL is given. Otherwise it stays cleared
                // but visible.
                if (!TextUtils.isEmpty(ad.getAdChoiceIconUrl())) {
                    native_ad_logo.setImage(ad.getAdChoiceIconUrl());
                }

                // Without a media view, the main image is loaded from its URL to fill the area and
                // made clickable.
                if (mediaView != null) {
                    if (mediaView.getParent() != null) {
                        ((ViewGroup) mediaView.getParent()).removeView(mediaView);
                    }
                    native_ad_content_image_area.addView(mediaView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                } else {
                    ATNativeImageView mainImageView = new ATNativeImageView(mContext);
                    mainImageView.setImage(ad.getMainImageUrl());
                    FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    mainImageView.setLayoutParams(layoutParams2);
                    native_ad_content_image_area.addView(mainImageView, layoutParams2);
                    mClickView.add(mainImageView);
                }


                LogInfo.info("ad.getTitle():"+ad.getTitle());
                native_ad_title.setText(ad.getTitle());
                native_ad_desc.setText(ad.getDescriptionText());
                native_ad_install_btn.setText(ad.getCallToActionText());
                // The source label is shown only when it is non-empty.
                if(!TextUtils.isEmpty(ad.getAdFrom())){
                    native_ad_from.setText(ad.getAdFrom() != null ? ad.getAdFrom() : "");
                    native_ad_from.setVisibility(View.VISIBLE);
                }else{
                    native_ad_from.setVisibility(View.GONE);
                }

                // Title, description and call-to-action are always clickable for self-rendered
                // ads.
                mClickView.add(native_ad_title);
                mClickView.add(native_ad_desc);
                mClickView.add(native_ad_install_btn);
            }
        }
    }

    /**
     * Set by showMessageAd just before rendering. renderAdView uses them to shift the ad from the
     * centre.
     */
    int messageViewx;
    int messageViewy;

    /**
     * Converts dp to pixels with the current activity's density, rounding by adding 0.5 and
     * truncating. It sizes the native request and the banner height.
     */
    public int dip2px(float dpValue) {
        final float scale = SdkInfo.getActivity().getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
