// Stand-in for TopOn's (AnyThink's) ad SDK: a native banner. loadAd fills it at once (loaded,
// then show), or reports an error; a tap on a filled banner is its click.
package com.anythink.nativead.banner.api;

import android.content.Context;
import android.widget.FrameLayout;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;

import java.util.Map;

public class ATNativeBannerView extends FrameLayout {
    private String placementId;
    private ATNativeBannerConfig config;
    private ATNativeBannerListener listener;

    public ATNativeBannerView(Context context) {
        super(context);
    }

    public void setBannerConfig(ATNativeBannerConfig config) {
        this.config = config;
    }

    public void setUnitId(String unitId) {
        placementId = unitId;
    }

    public void setAdListener(ATNativeBannerListener listener) {
        this.listener = listener;
    }

    public void loadAd(Map<String, Object> localExtra) {
        AdError error = ATSDK.request(placementId);
        if (error != null) {
            listener.onAdError(error.printStackTrace());
            return;
        }
        ATAdInfo info = new ATAdInfo(placementId);
        setOnClickListener(v -> listener.onAdClick(info));
        listener.onAdLoaded();
        listener.onAdShow(info);
    }
}
