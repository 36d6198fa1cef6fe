/*
 * Creates one interstitial ad for the stored activity, loads it at once, and reloads it each time
 * an ad is closed. showInterstitial shows an ad only when the SDK reports it ready; otherwise it
 * starts a load instead. loadAd falls back to init when no ad object exists, and that path relies
 * on an activity saved by an earlier init.
 */
package com.lanvadex;

import android.app.Activity;
import android.util.Log;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.interstitial.api.ATInterstitialListener;

public class InterstitialAdActivity {
    private static String TAG = "InterstitialAdActivity";
    ATInterstitial mInterstitialAd;
    private Activity activity;

    public void init(final Activity activity) {
        this.activity = activity;
        //Initialize an interstitial ad
        mInterstitialAd = new ATInterstitial(activity, AdsConfig.AD_CODE_INTERSTITIAL);
        //Set listener for the interstitial ad
        mInterstitialAd.setAdListener(new ATInterstitialListener() {
            @Override
            public void onInterstitialAdLoaded() {
                Log.i(TAG, "onInterstitialAdLoaded");
            }

            @Override
            public void onInterstitialAdLoadFail(AdError adError) {
                Log.i(TAG, "onInterstitialAdLoadFail:\n" + adError.printStackTrace());
            }

            @Override
            public void onInterstitialAdClicked(ATAdInfo entity) {
                //可以从ATAdInfo中获取当前pl的详细信息
                Log.i(TAG, "onInterstitialAdClicked:\n" + entity.toString());
            }

            @Override
            public void onInterstitialAdShow(ATAdInfo entity) {
                //可以从ATAdInfo中获取当前pl的详细信息
                Log.i(TAG, "onInterstitialAdShow:\n" + entity.toString());
            }

            @Override
            public void onInterstitialAdClose(ATAdInfo entity) {
                //可以从ATAdInfo中获取当前pl的详细信息
                Log.i(TAG, "onInterstitialAdClose:\n" + entity.toString());
                //重新加载广告
                loadAd();
            }

            @Override
            public void onInterstitialAdVideoStart(ATAdInfo entity) {
                Log.i(TAG, "onInterstitialAdVideoStart:\n" + entity.toString());
            }

            @Override
            public void onInterstitialAdVideoEnd(ATAdInfo entity) {
                Log.i(TAG, "onInterstitialAdVideoEnd:\n" + entity.toString());
            }

            @Override
            public void onInterstitialAdVideoError(AdError adError) {
                Log.i(TAG, "onInterstitialAdVideoError:\n" + adError.printStackTrace());
            }
        });
        //Auto load
        loadAd();
    }


    public boolean hasInterstitial() {
        // The null check comes first, so isAdReady is never called before init. The result is
        // printed to standard output rather than to Log.
        boolean canshowInterstitial = mInterstitialAd != null && mInterstitialAd.isAdReady();
        System.out.println("showInterstitial positionName=======   canshowInterstitial adready =  " + canshowInterstitial);
        if (mInterstitialAd != null && canshowInterstitial) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * With an ad object this requests a load. Without one it runs init, which ends by calling
     * loadAd again with the object now set, so the recursion stops after one step.
     */
    public void loadAd() {
        if(mInterstitialAd != null) {
            mInterstitialAd.load();
        } else {
            init(activity);
        }
    }

    /**
     * When no ad is ready, nothing is shown on this call. The caller has to call again once the
     * load has finished.
     */
    public void showInterstitial() {
        if (hasInterstitial()) {
            mInterstitialAd.show(activity);
        } else {
            loadAd();
        }
    }
}
