// Stand-in for TopOn's (AnyThink's) ad SDK: a banner. loadAd fills it at once (loaded, then
// show), or fails; a tap on a filled banner is its click.
package com.anythink.banner.api;

import android.content.Context;
import android.widget.FrameLayout;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;

public class ATBannerView extends FrameLayout {
    private String placementId;
    private ATBannerListener listener;

    public ATBannerView(Context context) {
        super(context);
    }

    public void setUnitId(String unitId) {
        placementId = unitId;
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public void setBannerAdListener(ATBannerListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        AdError error = ATSDK.request(placementId);
        if (error != null) {
            listener.onBannerFailed(error);
            return;
        }
        ATAdInfo info = new ATAdInfo(placementId);
        setOnClickListener(v -> listener.onBannerClicked(info));
        listener.onBannerLoaded();
        listener.onBannerShow(info);
    }

    public void destroy() {
        setOnClickListener(null);
        listener = null;
    }
}
