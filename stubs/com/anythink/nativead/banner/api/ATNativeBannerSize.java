// Stand-in for TopOn's (AnyThink's) ad SDK: a native banner's size.
package com.anythink.nativead.banner.api;

public enum ATNativeBannerSize {
    BANNER_SIZE_AUTO
}
