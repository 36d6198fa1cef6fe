// Stand-in for TopOn's (AnyThink's) ad SDK: native banner events.
package com.anythink.nativead.banner.api;

import com.anythink.core.api.ATAdInfo;

public interface ATNativeBannerListener {
    void onAdLoaded();

    void onAdError(String message);

    void onAdClick(ATAdInfo entity);

    void onAdClose();

    void onAdShow(ATAdInfo entity);

    void onAutoRefresh(ATAdInfo entity);

    void onAutoRefreshFail(String message);
}
