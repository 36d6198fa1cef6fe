/*
 * Connects the AnyThink ad SDK to the CacheAdUtil contract under the channel name "topOnHalf", for
 * banners, interstitials, reward videos, native message ads and a splash screen. Cache methods
 * read codeId and adSid from the JSON, load the SDK ad object, and count the request with
 * AdOperateManager. The SDK listeners then count fills, shows and clicks and report loads,
 * failures and closes to AgentBridge. Show methods store the caller's position name and callback
 * in fields that those listeners read later, so a show only works after the matching cache call on
 * the same instance. A nested renderer places a native ad in the message container, using offsets
 * that showMessageAd saves first.
 */
package com.obnorex.merge.agent.topon;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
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

public class CacheTopOnHalfUtil implements CacheAdUtil {
    private static boolean hasInit = false;
    ATBannerView mBannerView;
    ATInterstitial mInterstitialAd;
    ATRewardVideoAd mRewardVideoAd;
    ATNative atNatives;
    /**
     * Set through setTryCache and read back by getTryCache; this class only stores the value and
     * never acts on it.
     */
    private boolean mTryCache;
    private boolean mTryShow;
    /**
     * Set true by the native load listener and cleared by showMessageAd, so each loaded native ad
     * is offered for one show only.
     */
    boolean hasMessageCache = false;
    /**
     * Shared by every format, and the last show call overwrites it, so a listener always reports
     * the most recently given position, whatever format set it.
     */
    String mPositionName;
    /**
     * Kept from showBanner only so that a banner load failure can hand this parent layout back to
     * AgentBridge.showBanner.
     */
    ViewGroup mFrameLayout;
    MessageCallback messageCallback;
    FrameLayout mExpressContainer;
    FrameLayout mMessageContainer;
    /**
     * Stays null until the first showRewardVideo, so every listener checks for null before using
     * it.
     */
    RewardVideoCallback rewardCallback;
    /**
     * Stays null until the first showInterstitial; a load failure after that still reaches the
     * callback from the earlier show.
     */
    InterstitialCallback interstitialCallback;

    /**
     * Does nothing, because banners are requested and loaded inside showBanner; hasBannerCache
     * reports true to match.
     */
    @Override
    public void cacheBanner(JSONObject object) {

    }

    /**
     * 缓存插屏广告
     */
    @Override
    public void cacheInterstitialAd(JSONObject object) {
        // codeId is used only when the interstitial object is first created; later calls reuse
        // that object and its original placement, even if codeId differs.
        String codeId = object.optString("codeId");
        // Overwritten on every call, and the listeners read the field when they fire, so counts go
        // to the latest adSid.
        mInterstitialAdSid = object.optString("adSid");
        // The listener is attached once, together with the object, so repeated cache calls do not
        // stack listeners.
        if(mInterstitialAd == null) {
            mInterstitialAd = new ATInterstitial(SdkInfo.getActivity(), codeId);
            mInterstitialAd.setAdListener(new ATInterstitialListener() {
                @Override
                public void onInterstitialAdLoaded() {
                    LogInfo.info("onInterstitialAdLoaded");
                    AdOperateManager.getInstance().countFill(mInterstitialAdSid);
                    // A fill resets the cache-try state that AgentBridge keeps for this channel
                    // and format.
                    AgentBridge.resetTryCache("topOnHalf", "Interstitial");
                }
                @Override
                public void onInterstitialAdLoadFail(AdError adError) {
                    LogInfo.error("onInterstitialAdLoadFail:" + adError.getCode() + " " + adError.getDesc());
                    // On a load failure the channel and format are handed to AgentBridge.cacheAd,
                    // and any stored show callback also gets the error code.
                    AgentBridge.cacheAd("topOnHalf", "Interstitial");
                    if(interstitialCallback != null) {
                        interstitialCallback.onFail(adError.getCode());
                    }
                }
                @Override
                public void onInterstitialAdClicked(ATAdInfo entity) {
                    LogInfo.info("onInterstitialAdClicked");
                    AdOperateManager.getInstance().countClick(mPositionName, mInterstitialAdSid);
                    if(interstitialCallback != null) {
                        interstitialCallback.onAdClicked();
                    }
                }
                @Override
                public void onInterstitialAdShow(ATAdInfo entity) {
                    LogInfo.info("onInterstitialAdShow");
                    AdOperateManager.getInstance().countShow(mPositionName, mInterstitialAdSid);
                    if(interstitialCallback != null) {
                        interstitialCallback.onAdShow();
                    }
                }
                @Override
                public void onInterstitialAdClose(ATAdInfo entity) {
                    LogInfo.info("onInterstitialAdClose");
                    // The caller hears about the close before AgentBridge.cacheAd() and adClose
                    // run.
                    if(interstitialCallback != null) {
                        interstitialCallback.onAdClosed();
                    }
                    AgentBridge.cacheAd();
                    AgentBridge.adClose("Interstitial");
                }
                @Override
                public void onInterstitialAdVideoStart(ATAdInfo entity) {
                    LogInfo.info("onInterstitialAdVideoStart");
                }
                @Override
                public void onInterstitialAdVideoEnd(ATAdInfo entity) {
                    LogInfo.info("onInterstitialAdVideoEnd");
                }
                @Override
                public void onInterstitialAdVideoError(AdError adError) {
                    LogInfo.info("onInterstitialAdVideoError");
                    // A video error is only passed to the callback; unlike a load failure, nothing
                    // is sent to AgentBridge.
                    if(interstitialCallback != null) {
                        interstitialCallback.onFail(adError.getCode());
                    }
                }
            });
        }
        // load runs on every call, even when an ad is already ready, and the request is counted
        // after it.
        mInterstitialAd.load();
        AdOperateManager.getInstance().countRequest(mInterstitialAdSid);
    }

    /**
     * Used only by showSplash, where it is read from the JSON and passed to the splash activity.
     */
    String mAdSid;
    String mInterstitialAdSid;
    String mMessageAdSid;
    String mRewardVideoAdSid;
    String mBannerAdSid;
    /**
     * 缓存信息流
     */
    @Override
    public void cacheMessageAd(JSONObject object) {
        String codeId = object.optString("codeId");
        mMessageAdSid = object.optString("adSid");
        // A new loader replaces any earlier one on each call, so an unshown native ad from an
        // earlier load is no longer reachable through atNatives.
        atNatives = new ATNative(SdkInfo.getActivity(), codeId, new ATNativeNetworkListener() {
            @Override
            public void onNativeAdLoaded() {
                // Only this callback makes hasMessageCache() true, and only together with a
                // non-null atNatives.
                hasMessageCache = true;
                AdOperateManager.getInstance().countFill(mMessageAdSid);
                AgentBridge.resetTryCache("topOnHalf", "Msg");
                LogInfo.info("topon onNativeAdLoaded");
            }
            @Override
            public void onNativeAdLoadFail(AdError adError) {
                // Load failures only go to AgentBridge.cacheAd; no message callback exists yet at
                // this stage.
                LogInfo.error("topon onNativeAdLoadFail:" + adError.printStackTrace());
                AgentBridge.cacheAd("topOnHalf", "Msg");
            }
        });
        if(atNatives != null) {
            Map<String, Object> map = new HashMap<>();
            // Sizes are sent in pixels. For example, a width of 300 dp at density 3 becomes 900
            // px.
            map.put("key_width", dip2px(SdkInfo.getMessageAdWidth()));
            map.put("key_height", dip2px(SdkInfo.getMessageAdHeight()));
            atNatives.setLocalExtra(map);
            // The request is counted right after makeAdRequest; the fill is counted later in
            // onNativeAdLoaded.
            atNatives.makeAdRequest();
            AdOperateManager.getInstance().countRequest(mMessageAdSid);
        }
    }

    /**
     * 缓存广告
     */
    @Override
    public void cacheRewardVideo(JSONObject object) {
        String codeId = object.optString("codeId");
        mRewardVideoAdSid = object.optString("adSid");

        // As with interstitials, codeId takes effect only when the object is first created, and
        // the listener is attached only once.
        if(mRewardVideoAd == null) {
            mRewardVideoAd = new ATRewardVideoAd(SdkInfo.getActivity(), codeId);
            mRewardVideoAd.setAdListener(new ATRewardVideoListener() {
                @Override
                public void onRewardedVideoAdLoaded() {
                    LogInfo.info("onRewardedVideoAdLoaded");
                    AdOperateManager.getInstance().countFill(mRewardVideoAdSid);
                    AgentBridge.resetTryCache("topOnHalf", "RVideo");
                }
                @Override
                public void onRewardedVideoAdFailed(AdError adError) {
                    LogInfo.error("onRewardedVideoAdFailed error:" + adError.getCode() + " " + adError.getDesc());
                    AgentBridge.cacheAd("topOnHalf", "RVideo");
                    if(rewardCallback != null) {
                        rewardCallback.onFail(adError.getCode());
                    }
                }
                @Override
                public void onRewardedVideoAdPlayStart(ATAdInfo entity) {
                    LogInfo.info("onRewardedVideoAdPlayStart");
                    if(rewardCallback != null) {
                        rewardCallback.onAdShow();
                    }
                    AdOperateManager.getInstance().countShow(mPositionName, mRewardVideoAdSid);
                }
                @Override
                public void onRewardedVideoAdPlayEnd(ATAdInfo entity) {
                    LogInfo.info("onRewardedVideoAdPlayEnd");
                    if(rewardCallback != null) {
                        rewardCallback.onVideoComplete();
                    }
                }
                @Override
                public void onRewardedVideoAdPlayFailed(AdError adError, ATAdInfo entity) {
                    LogInfo.info("onRewardedVideoAdPlayFailed error:" + adError.printStackTrace());
                    if(rewardCallback != null) {
                        rewardCallback.onFail(adError.getCode());
                    }
                }
                @Override
                public void onRewardedVideoAdClosed(ATAdInfo entity) {
                    LogInfo.info("onRewardedVideoAdClosed ");
                    // After a close, AgentBridge.cacheAd() runs before adClose, and the caller's
                    // onAdClose is invoked last.
                    AgentBridge.cacheAd();
                    AgentBridge.adClose("RVideo");
                    if(rewardCallback != null) {
                        rewardCallback.onAdClose();
                    }
                }
                @Override
                public void onRewardedVideoAdPlayClicked(ATAdInfo entity) {
                    LogInfo.info("onRewardedVideoAdPlayClicked");
                    if(rewardCallback != null) {
                        rewardCallback.onAdClick();
                    }
                    AdOperateManager.getInstance().countClick(mPositionName, mRewardVideoAdSid);
                }
                @Override
                public void onReward(ATAdInfo entity) {
                    LogInfo.info("onReward");
                    if(rewardCallback != null) {
                        // The reward is reported with the current position name, an empty second
                        // string and an amount of 1.
                        rewardCallback.onReward(mPositionName, "", 1);
                    }
                }
            });
        }
        // Here the request is counted before load is called.
        AdOperateManager.getInstance().countRequest(mRewardVideoAdSid);
        mRewardVideoAd.load();
    }

    /**
     * Converts dp to pixels and rounds halfway cases up. For example, 50 dp at density 2.75 gives
     * 137.5 + 0.5, which is 138 px. Negative input truncates toward zero: -1 dp at density 2 gives
     * -1.
     */
    public int dip2px(float dpValue) {
        final float scale = SdkInfo.getActivity().getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    public void setTryCache(boolean tryCache) {
        mTryCache = tryCache;
    }

    @Override
    public void setTryShow(boolean tryShow) {
        mTryShow = tryShow;
    }

    @Override
    public boolean getTryCache() {
        return mTryCache;
    }

    @Override
    public boolean getTryShow() {
        return mTryShow;
    }

    @Override
    public boolean hasBannerCache() {
        // Always true, since banners are loaded at show time and are never cached ahead.
        return true;
    }



    @Override
    public boolean hasInterstitialCache() {
        LogInfo.info("mInterstitialAd:" + mInterstitialAd);
        if(mInterstitialAd != null) {
            LogInfo.info("mInterstitialAd isAdReady:" + mInterstitialAd.isAdReady());
        }
        // Ready only when the interstitial exists and the SDK reports a loaded ad. Before any
        // cacheInterstitialAd call this is false.
        return mInterstitialAd != null && mInterstitialAd.isAdReady();
    }

    @Override
    public boolean hasMessageCache() {
        // Both conditions are needed: showMessageAd nulls atNatives and clears the flag after each
        // show.
        return atNatives != null && hasMessageCache;
    }

    @Override
    public boolean hasRewardVideoCache() {
        LogInfo.info("mRewardVideoAd:" + mRewardVideoAd);
        if(mRewardVideoAd != null) {
            LogInfo.info("mRewardVideoAd isAdReady:" + mRewardVideoAd.isAdReady());
        }
        // Ready only when the reward video exists and the SDK reports a loaded ad.
        return mRewardVideoAd != null && mRewardVideoAd.isAdReady();
    }

    @Override
    public void destroyBanner() {
        // Nothing happens until showBanner has supplied a container. After this, mBannerView is
        // null, so the next showBanner does not destroy it a second time.
        if(mExpressContainer != null) {
            mExpressContainer.removeAllViews();
            if(mBannerView != null) {
                mBannerView.destroy();
            }
            mBannerView = null;
        }
    }

    @Override
    public void destroyMessageAd() {
    }

    @Override
    public void init(JSONObject object) {
        // appId and appKey are read on every call but used only by the first init across both
        // TopOn helpers.
        String appId = object.optString("appId");
        String appKey = object.optString("appKey");
        // The init flag is shared with CacheTopOnUtil so the SDK is initialized only once
        if(!CacheTopOnUtil.hasInit) {
            CacheTopOnUtil.hasInit = true;
            // Debug network logging and the integration check are both set up before ATSDK.init
            // runs.
            ATSDK.setNetworkLogDebug(true);
            ATSDK.integrationChecking(SdkInfo.getActivity().getApplicationContext());
            ATSDK.init(SdkInfo.getActivity().getApplicationContext(), appId, appKey);
        }
    }

    @Override
    public void showBanner(JSONObject object, ViewGroup frameLayout, FrameLayout expressContainer) {
        String codeId = object.optString("codeId");
        mPositionName = object.optString("positionName");
        mBannerAdSid = object.optString("adSid");
        // The banner request is counted here, because showBanner is also where the banner loads.
        AdOperateManager.getInstance().countRequest(mBannerAdSid);
        mFrameLayout = frameLayout;
        // Both containers are kept for the listeners: the outer one for the failure path, the
        // inner one for close and destroyBanner.
        mExpressContainer = expressContainer;

        // Each call adds a new banner view to the container before it loads. Earlier views are
        // removed only by close or destroyBanner. The previous banner is destroyed first.
        if(mBannerView != null) {
            mBannerView.destroy();
        }
        mBannerView = new ATBannerView(SdkInfo.getActivity());
        mExpressContainer.addView(mBannerView);
        mBannerView.setBannerAdListener(new ATBannerListener() {
            @Override
            public void onBannerLoaded() {
                LogInfo.info("onBannerLoaded");
                AdOperateManager.getInstance().countFill(mBannerAdSid);
                // A banner fill resets the show-try state instead of the cache-try state, since
                // banners load when they are shown.
                AgentBridge.resetTryShow("topOnHalf", "Banner");

            }
            @Override
            public void onBannerFailed(AdError adError) {
                LogInfo.error("onBannerFailed：" + adError.printStackTrace());
                // On failure, the saved position and parent layout go to AgentBridge.showBanner;
                // this view stays in the container.
                AgentBridge.showBanner(mPositionName, mFrameLayout);

            }
            @Override
            public void onBannerClicked(ATAdInfo atAdInfo) {
                LogInfo.info("onBannerClicked");
                AdOperateManager.getInstance().countClick(mPositionName, mBannerAdSid);
            }
            @Override
            public void onBannerShow(ATAdInfo atAdInfo){
                LogInfo.info("onBannerShow");
                AdOperateManager.getInstance().countShow(mPositionName, mBannerAdSid);
            }
            @Override
            public void onBannerClose(ATAdInfo atAdInfo) {
                LogInfo.info("onBannerClose");
                // Closing clears every view in the container, not only the banner that fired this
                // callback.
                mExpressContainer.removeAllViews();

            }
            @Override
            public void onBannerAutoRefreshed(ATAdInfo atAdInfo) {
                LogInfo.info("onBannerAutoRefreshed");

            }
            @Override
            public void onBannerAutoRefreshFail(AdError adError) {
                LogInfo.info("onBannerAutoRefreshFail");
            }
        });
        // The placement is set after the listener, so load is attached to this view's listener
        // before loadAd runs.
        mBannerView.setPlacementId(codeId);
        mBannerView.loadAd();

    }

    @Override
    public void showInterstitial(String positionName, InterstitialCallback callback) {
        mPositionName = positionName;
        this.interstitialCallback = callback;
        // When no ad is ready, nothing is shown and the callback is never invoked, though it stays
        // stored for later listener events.
        if(mInterstitialAd != null && mInterstitialAd.isAdReady()) {
            mInterstitialAd.show(SdkInfo.getActivity());
        }
    }
    /**
     * Offsets from the JSON's x and y (optInt gives 0 when a key is missing), which the renderer
     * uses to shift the ad from the screen center.
     */
    int messageViewx = 0;
    int messageViewy = 0;

    @Override
    public void showMessageAd(JSONObject object, FrameLayout frameLayout, MessageCallback messageCallback) {
        // Returns before storing the callback or position when no native load has been started
        // since the last show.
        if(atNatives == null) {
            return;
        }

        this.messageCallback = messageCallback;
        mPositionName = object.optString("positionName");
        messageViewx = object.optInt("x");
        messageViewy = object.optInt("y");

        mMessageContainer = frameLayout;
        // getNativeAd can return null, for example when nothing has filled yet; nothing is shown
        // then, but the loader is still cleared below.
        NativeAd nativeAd = atNatives.getNativeAd();
        if(nativeAd != null) {
            ATNativeAdView adView = new ATNativeAdView(SdkInfo.getActivity());
            // Clicks and impressions go to whatever messageCallback the outer instance holds when
            // the event fires.
            nativeAd.setNativeEventListener(new ATNativeEventListener() {
                //Callback when an Ad is clicked.
                @Override
                public void onAdClicked(ATNativeAdView view, ATAdInfo entity) {
                    LogInfo.info("native ad onAdClicked:\n" + entity.toString());
                    if(CacheTopOnHalfUtil.this.messageCallback != null) {
                        CacheTopOnHalfUtil.this.messageCallback.onAdClicked();
                    }

                }

                //Callback when an Ad is shown.
                @Override
                public void onAdImpressed(ATNativeAdView view, ATAdInfo entity) {
                    LogInfo.info("native ad onAdImpressed:\n" + entity.toString());
                    if(CacheTopOnHalfUtil.this.messageCallback != null) {
                        CacheTopOnHalfUtil.this.messageCallback.onAdShow();
                    }

                }

                // Callback when a video starts
                @Override
                public void onAdVideoStart(ATNativeAdView view) {
                    LogInfo.info("native ad onAdVideoStart");
                }

                // Callback when a video ends
                @Override
                public void onAdVideoEnd(ATNativeAdView view) {
                    LogInfo.info("native ad onAdVideoEnd");
                }

                // Callback when the video progress changes
                @Override
                public void onAdVideoProgress(ATNativeAdView view, int progress) {
                    LogInfo.info("native ad onAdVideoProgress:" + progress);
                }
            });

            // The renderer needs the ad view before renderAdView runs, because it adds the
            // inflated layout into that view.
            NativeDemoRender render = new NativeDemoRender(SdkInfo.getActivity());
            render.mAdView = adView;
            nativeAd.renderAdView(adView, render);
            // prepare must follow renderAdView, since the click-view list it receives is filled
            // during rendering.
            nativeAd.prepare(adView, render.getClickView(), null);
            // The show is counted when rendering is set up, not when onAdImpressed arrives.
            AdOperateManager.getInstance().countShow(mPositionName, mMessageAdSid);
        }

        // Clearing both makes the message slot one-shot: hasMessageCache() stays false until
        // cacheMessageAd loads again.
        atNatives = null;
        hasMessageCache = false;
    }

    @Override
    public void showRewardVideo(String positionName, RewardVideoCallback callback) {
        mPositionName = positionName;
        this.rewardCallback = callback;

        // As with interstitials, an unready ad makes this a silent no-op apart from storing the
        // position and callback.
        if(mRewardVideoAd != null && mRewardVideoAd.isAdReady()) {
            mRewardVideoAd.show(SdkInfo.getActivity());
        }
    }

    /**
     * Static, so every instance shares the values last given to setCSJAppIdPlacementId; they are
     * null if it was never called.
     */
    static String mCsjAppId;
    static String mCsjPlacementId;

    public static void setCSJAppIdPlacementId(String appId, String csjPlacementId) {
        mCsjAppId = appId;
        mCsjPlacementId = csjPlacementId;
    }

    @Override
    public void showSplash(JSONObject object) {
        String codeId = object.optString("codeId");
        mPositionName = object.optString("positionName");
        mAdSid = object.optString("adSid");
        // The request is counted here; loading and display happen in SplashActivity, which gets
        // the codeId as "pos_id" together with the extras below.
        AdOperateManager.getInstance().countRequest(mAdSid);
        Intent intent = new Intent(SdkInfo.getActivity(), SplashActivity.class);
        intent.putExtra("pos_id", codeId);
        intent.putExtra("positionName", mPositionName);
        intent.putExtra("adSid", mAdSid);
        intent.putExtra("csjAppId", mCsjAppId);
        intent.putExtra("csjPlacementId", mCsjPlacementId);
        SdkInfo.getActivity().startActivity(intent);
    }

    /**
     * 自渲染原生模板样式
     */
    public class NativeDemoRender implements ATNativeAdRenderer<CustomNativeAd> {
        /**
         * Used only to create ATNativeImageView instances for icons and main images loaded from
         * URLs.
         */
        Context mContext;
        /**
         * Cleared at the start of each renderAdView and then filled with the views that
         * showMessageAd passes to prepare for click tracking.
         */
        List<View> mClickView = new ArrayList<>();
        /**
         * Assigned by showMessageAd before rendering; the inflated layout goes into it, and it
         * goes into the message container.
         */
        ATNativeAdView mAdView;

        public NativeDemoRender(Context context) {
            this.mContext = context;
        }

        /**
         * Inflated at most once per renderer. Because showMessageAd creates a new renderer per
         * show, each show gets a fresh layout.
         */
        View mDevelopView;
        @Override
        public View createView(Context context, int networkType) {
            if (mDevelopView == null) {
                mDevelopView = LayoutInflater.from(context).inflate(R.layout.topon_native_ad_message, null);
            }
            // Records the network type the SDK passes in.
            mNetworkType = networkType;
            //每次创建View时，需要清空上个广告View的ParentView。
            if (mDevelopView.getParent() != null) {
                ((ViewGroup) mDevelopView.getParent()).removeView(mDevelopView);
            }
            return mDevelopView;
        }
        /**
         * Same dp-to-pixel rounding as the outer dip2px, for example 10 dp at density 3 gives 30
         * px.
         */
        public int dip2px(float dpValue) {
            final float scale = SdkInfo.getActivity().getResources().getDisplayMetrics().density;
            return (int) (dpValue * scale + 0.5f);
        }


        int mNetworkType;

        public List<View> getClickView() {
            return mClickView;
        }

        // 将广告View和广告素材绑定
        @Override
        public void renderAdView(View view, CustomNativeAd nativeAd) {
            // Clearing first stops click views from an earlier render being registered with this
            // ad.
            mClickView.clear();
            if(view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }

            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.LEFT;
            Resources resources = SdkInfo.getActivity().getResources();
            DisplayMetrics displayMetrics = resources.getDisplayMetrics();
            // Centers the ad horizontally and then shifts it right by x. For example, a 1080 px
            // wide screen, an ad width of 300 dp at density 3 (900 px) and x = 0 give 540 - 450 =
            // 90.
            layoutParams.leftMargin = messageViewx + displayMetrics.widthPixels / 2 - dip2px(SdkInfo.getMessageAdWidth()) / 2;
            layoutParams.width = dip2px(SdkInfo.getMessageAdWidth());
            // Height comes from the message width, not the message height: 0.70 of it for express
            // ads and 0.92 otherwise. For example, 300 dp gives 210 dp (630 px at density 3) for
            // express.
            layoutParams.height = dip2px(nativeAd.isNativeExpress() ? SdkInfo.getMessageAdWidth() * 0.70f : SdkInfo.getMessageAdWidth() * 0.92f);
            // Centers the ad vertically and moves it up by y. For example, a 2340 px tall screen,
            // y = 100 and a 630 px express height give 1170 - 100 - 315 = 755.
            layoutParams.topMargin = displayMetrics.heightPixels / 2 - messageViewy - dip2px(SdkInfo.getMessageAdWidth() * (nativeAd.isNativeExpress() ? 0.70f : 0.92f)) / 2;
            // The ad is shown inside the SDK's ad view, which tracks its impression and clicks.
            mAdView.addView(view);
            // Adds the SDK's ad view, which now holds the layout, to the message container at the
            // computed position.
            mMessageContainer.addView(mAdView, layoutParams);

            ImageView closeView = view.findViewById(R.id.topon_dislike_icon);
            closeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(mMessageContainer != null) {
                        // The close icon clears the whole message container, then asks AgentBridge
                        // to cache again and tells the caller the ad closed.
                        mMessageContainer.removeAllViews();
                    }
                    AgentBridge.cacheAd();
                    if(messageCallback != null) {
                        messageCallback.onAdClosed();
                    }
                }
            });



            TextView title = view.findViewById(R.id.native_ad_title);
            TextView desc = view.findViewById(R.id.native_ad_desc);
            TextView ctaView = view.findViewById(R.id.native_ad_install_btn);
            TextView brandView = view.findViewById(R.id.native_ad_from);
            FrameLayout mediaView = view.findViewById(R.id.native_ad_content_image_area);
            FrameLayout iconView = view.findViewById(R.id.native_ad_image);
            ATNativeImageView logoImageView = view.findViewById(R.id.native_ad_logo);
            // Text and containers are reset before new content is set, in case the inflated view
            // was used before.
            title.setText("");
            desc.setText("");
            ctaView.setText("");
            brandView.setText("");
            title.setText("");
            mediaView.removeAllViews();
            iconView.removeAllViews();
            //Clear a logo and set data again when the ImageView is reused.
            logoImageView.setImageDrawable(null);

            /**
             * Using the API to get the rendering view of MediaView
             **/
            View mediaViewSdkRender = nativeAd.getAdMediaView(mediaView, mediaView.getWidth());

            //模板渲染：只展示MediaView
            if (nativeAd.isNativeExpress()) {
                // Express ads show only the SDK media view, so the text, CTA, logo and icon views
                // are hidden.
                title.setVisibility(View.GONE);
                desc.setVisibility(View.GONE);
                ctaView.setVisibility(View.GONE);
                logoImageView.setVisibility(View.GONE);
                iconView.setVisibility(View.GONE);

                // A view can have only one parent, so the media view is detached from any earlier
                // container before it is added here.
                if (mediaViewSdkRender.getParent() != null) {
                    ((ViewGroup) mediaViewSdkRender.getParent()).removeView(mediaViewSdkRender);
                }
                mediaView.addView(mediaViewSdkRender, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            //自渲染模板
            else {

                // Visibility is restored explicitly, since an express render could have hidden
                // these views before.
                title.setVisibility(View.VISIBLE);
                desc.setVisibility(View.VISIBLE);
                ctaView.setVisibility(View.VISIBLE);
                logoImageView.setVisibility(View.VISIBLE);
                iconView.setVisibility(View.VISIBLE);

                View iconImageSdkRender = nativeAd.getAdIconView();
                ATNativeImageView iconImageView = new ATNativeImageView(mContext);
                //Without an SDK icon view, load the icon from its URL
                if (iconImageSdkRender == null) {
                    iconView.addView(iconImageView);
                    iconImageView.setImage(nativeAd.getIconImageUrl());
                    mClickView.add(iconImageView);
                } else {
                    iconView.addView(iconImageSdkRender);
                }

                /**
                 * The adChoiceImageView is provided for displaying the logo of the advertising platform
                 */
                if (!TextUtils.isEmpty(nativeAd.getAdChoiceIconUrl())) {
                    // The ad-choice logo is set only when the SDK supplies a non-empty URL;
                    // otherwise it stays cleared from the reset above.
                    logoImageView.setImage(nativeAd.getAdChoiceIconUrl());
                }
                /**
                 * After getting the view of the MediaView, add it to the mediaView container
                 */
                if (mediaViewSdkRender != null) {
                    // Detached from any earlier parent for the same reason as in the express
                    // branch.
                    if (mediaViewSdkRender.getParent() != null) {
                        ((ViewGroup) mediaViewSdkRender.getParent()).removeView(mediaViewSdkRender);
                    }
                    mediaView.addView(mediaViewSdkRender, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                }

                /**
                 Without a MediaView, show the main image from its URL
                 */
                else {
                    // Without an SDK media view, the main image is loaded from its URL, fills the
                    // media area, and becomes clickable.
                    ATNativeImageView mainImageView = new ATNativeImageView(mContext);
                    mainImageView.setImage(nativeAd.getMainImageUrl());
                    final FrameLayout.LayoutParams mainImageParam = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    mainImageView.setLayoutParams(mainImageParam);
                    mediaView.addView(mainImageView, mainImageParam);
                    mClickView.add(mainImageView);
                }
                LogInfo.info("ad.getTitle():" + nativeAd.getTitle());
                title.setText(nativeAd.getTitle());
                desc.setText(nativeAd.getDescriptionText());
                ctaView.setText(nativeAd.getCallToActionText());

                /**
                 * Add a brand from if the SDK returns a brand
                 */
                brandView.setVisibility(!TextUtils.isEmpty(nativeAd.getAdFrom()) ? View.VISIBLE : View.GONE);
                // Null ad-from text becomes an empty string, and the view is hidden unless the
                // text is non-empty.
                brandView.setText(nativeAd.getAdFrom() != null ? nativeAd.getAdFrom() : "");
                // Title, description and CTA are always clickable in self-rendered ads;
                // SDK-provided icon or media views are not added here.
                mClickView.add(title);
                mClickView.add(desc);
                mClickView.add(ctaView);
            }
        }
    }
}
