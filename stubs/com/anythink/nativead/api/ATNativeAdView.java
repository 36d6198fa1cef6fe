// Stand-in for TopOn's (AnyThink's) ad SDK: the view that a native ad is tracked by.
package com.anythink.nativead.api;

import android.content.Context;
import android.widget.FrameLayout;

public class ATNativeAdView extends FrameLayout {
    public ATNativeAdView(Context context) {
        super(context);
    }
}
