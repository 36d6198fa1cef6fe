// Stand-in for TopOn's (AnyThink's) ad SDK: how a native banner looks.
package com.anythink.nativead.banner.api;

public class ATNativeBannerConfig {
    public ATNativeBannerSize bannerSize;
    public int ctaBgColor;
}
