/*
 * Builds a banner ad view, puts it in the container supplied by ToponManager and loads it, logging
 * each listener event. Each init creates a fresh view and destroys the one before it. showBanner
 * just reruns init with the stored activity, so init must have run once before showBanner is
 * called. hideBanner empties the container but keeps the view, while onDestroy releases both.
 */
package com.lanvadex;

import android.app.Activity;
import android.util.Log;
import android.widget.FrameLayout;

import com.anythink.banner.api.ATBannerListener;
import com.anythink.banner.api.ATBannerView;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;

public class BannerAdActivity {
    ATBannerView mBannerView;
    private Activity context;
    /**
     * Static, so every instance shares one container reference. onDestroy sets it to null and the
     * next init fetches it again.
     */
    private static FrameLayout mBannerContainer;
    public void init(Activity ct) {
        context = ct;
        // A banner from an earlier init is destroyed before it is replaced.
        if(mBannerView != null) {
            mBannerView.destroy();
        }
        //Initialize an ad view
        mBannerView = new ATBannerView(ct);
        //Set its ad unit id, setting ad unit in the Placements section of Topon
        //实际使用改为banner id
        mBannerView.setUnitId(AdsConfig.AD_CODE_BANNER);
        mBannerView.setPlacementId(AdsConfig.AD_CODE_BANNER);

        // Fetched on every init, so the static field is filled again after onDestroy has cleared
        // it.
        mBannerContainer = ToponManager.getBannerAdContainer(context, false);
        mBannerContainer.addView(mBannerView);


        //Set listener for the ad view
        mBannerView.setBannerAdListener(new ATBannerListener() {
            @Override
            public void onBannerLoaded() {
                Log.i("BannerAdActivity", "onBannerLoaded");
            }

            @Override
            public void onBannerFailed(AdError adError) {
                Log.i("BannerAdActivity", "onBannerFailed：" + adError.printStackTrace());
            }

            @Override
            public void onBannerClicked(ATAdInfo atAdInfo) {
                Log.i("BannerAdActivity", "onBannerClicked:" + atAdInfo.toString());
            }

            @Override
            public void onBannerShow(ATAdInfo atAdInfo) {
                Log.i("BannerAdActivity", "onBannerShow:" + atAdInfo.toString());
            }

            @Override
            public void onBannerClose(ATAdInfo atAdInfo) {
                Log.i("BannerAdActivity", "onBannerClose:" + atAdInfo.toString());
            }

            @Override
            public void onBannerAutoRefreshed(ATAdInfo atAdInfo) {
                Log.i("BannerAdActivity", "onBannerAutoRefreshed:" + atAdInfo.toString());
            }

            @Override
            public void onBannerAutoRefreshFail(AdError adError) {
                Log.i("BannerAdActivity", "onBannerAutoRefreshFail");
            }
        });

        mBannerView.loadAd();
    }

    public void loadAd() {
        if(mBannerView != null) {
        }
    }

    public void hideBanner() {
        if(mBannerContainer != null) {
            mBannerContainer.removeAllViews();
        }
    }

    /**
     * True once init has run, even after hideBanner or onDestroy, because neither of them sets
     * mBannerView back to null.
     */
    public boolean hasBanner() {
        return mBannerView != null;
    }

    /**
     * Goes through init, so every call builds a new view and starts a new load, using the activity
     * saved by an earlier init.
     */
    public void showBanner() {
        init(context);
    }

    /**
     * Destroys the SDK view, then detaches and drops the shared container. The view field keeps
     * its destroyed object, and a later init replaces it.
     */
    public void onDestroy() {
        if(mBannerView != null) {
            mBannerView.destroy();
        }

        if(mBannerContainer != null) {
            mBannerContainer.removeAllViews();
            mBannerContainer = null;
        }
    }
}
