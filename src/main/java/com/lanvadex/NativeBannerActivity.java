/*
 * Shows a native banner in the container supplied by ToponManager. init builds and configures the
 * view and registers a listener but does not load. loadAd moves the view into the container and
 * requests an ad, and the view stays GONE until onAdLoaded makes it visible. hasBanner tells
 * showBanner which of the two steps is still needed.
 */
package com.lanvadex;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.anythink.core.api.ATAdInfo;
import com.anythink.nativead.banner.api.ATNativeBannerConfig;
import com.anythink.nativead.banner.api.ATNativeBannerListener;
import com.anythink.nativead.banner.api.ATNativeBannerSize;
import com.anythink.nativead.banner.api.ATNativeBannerView;
import com.obnorex.merge.util.SdkInfo;

public class NativeBannerActivity {
    ATNativeBannerView bannerView;
    private Activity context;
    /**
     * Static and shared across instances. init sets it and loadAd reads it; loadAd only runs once
     * bannerView is set, and init sets both fields.
     */
    private static FrameLayout mBannerContainer;

    public void init(Activity context) {
        this.context = context;
        //Initialize a native banner view
        bannerView = new ATNativeBannerView(context);
        ATNativeBannerConfig config = new ATNativeBannerConfig();
        config.bannerSize = ATNativeBannerSize.BANNER_SIZE_AUTO;
        // Opaque black in ARGB form: alpha byte FF with red, green and blue all zero.
        config.ctaBgColor = 0xFF000000;
        bannerView.setBannerConfig(config);

        mBannerContainer = ToponManager.getBannerAdContainer(context, false);

        // Native banner的占位id
        bannerView.setUnitId(AdsConfig.AD_CODE_BANNER);
        // Hidden so an empty view takes up no space until onAdLoaded shows it.
        bannerView.setVisibility(View.GONE);
        bannerView.setAdListener(new ATNativeBannerListener() {
            @Override
            public void onAdLoaded() {
                bannerView.setVisibility(View.VISIBLE);
                Log.i("BannerActivity", "640---onAdLoaded----");
            }

            @Override
            public void onAdError(String message) {
                Log.i("BannerActivity", "640---onAdError----:" + message);
            }

            @Override
            public void onAdClick(ATAdInfo entity) {
                Log.i("BannerActivity", "640---onAdClick----:\n" + entity.toString());
            }

            @Override
            public void onAdClose() {
                Log.i("BannerActivity", "640---onAdClose----");
            }

            @Override
            public void onAdShow(ATAdInfo entity) {
                Log.i("BannerActivity", "640---onAdShow----\n" + entity.toString());
            }

            @Override
            public void onAutoRefresh(ATAdInfo entity) {
                Log.i("BannerActivity", "640---onAutoRefresh----\n" + entity.toString());
            }

            @Override
            public void onAutoRefreshFail(String s) {
                Log.i("BannerActivity", "640---onAutoRefreshFail----:" + s);
            }
        });
    }

    public void loadAd() {
        if(bannerView != null) {
            // Clearing first leaves only this view in the container. It also detaches the view, so
            // it can be added again when loadAd runs on later showBanner calls.
            mBannerContainer.removeAllViews();
            mBannerContainer.addView(bannerView);

            bannerView.loadAd(null);

        }
    }

    /**
     * True after the first init, which switches showBanner from setup to loading.
     */
    public boolean hasBanner() {
        return bannerView != null;
    }

    /**
     * On the first call this only initializes, with the game's activity. init does not load, so
     * the ad appears on the next call.
     */
    public void showBanner() {
        if(hasBanner()) {
            loadAd();
        } else {
            init(SdkInfo.getActivity());
        }
    }
}
