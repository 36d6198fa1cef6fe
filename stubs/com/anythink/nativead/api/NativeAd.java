// Stand-in for TopOn's (AnyThink's) ad SDK: a loaded native ad. prepare makes each registered
// view report its taps as clicks, and counts the impression when the ad view is in a window.
package com.anythink.nativead.api;

import android.view.View;
import android.widget.FrameLayout;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.nativead.unitgroup.api.CustomNativeAd;

import java.util.List;

public class NativeAd {
    private final CustomNativeAd ad;
    private ATNativeEventListener listener;

    public NativeAd(CustomNativeAd ad) {
        this.ad = ad;
    }

    public void setNativeEventListener(ATNativeEventListener listener) {
        this.listener = listener;
    }

    public void renderAdView(ATNativeAdView adView, ATNativeAdRenderer<CustomNativeAd> renderer) {
        View view = renderer.createView(adView.getContext(), ATSDK.networkFirmId);
        renderer.renderAdView(view, ad);
    }

    public void prepare(ATNativeAdView adView, List<View> clickViews, FrameLayout.LayoutParams layoutParams) {
        ATAdInfo info = new ATAdInfo(ad.placementId);
        for (View view : clickViews) {
            view.setOnClickListener(v -> listener.onAdClicked(adView, info));
        }
        if (adView.isAttachedToWindow()) {
            listener.onAdImpressed(adView, info);
        }
    }
}
