// Stand-in for TopOn's (AnyThink's) ad SDK: a native ad's material, made up from its placement
// id. It is an express ad, one media view, when ATSDK.nativeExpress was set at its load.
package com.anythink.nativead.unitgroup.api;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.anythink.core.api.ATSDK;

public class CustomNativeAd {
    public final String placementId;
    private final boolean nativeExpress = ATSDK.nativeExpress;

    public CustomNativeAd(String placementId) {
        this.placementId = placementId;
    }

    public boolean isNativeExpress() {
        return nativeExpress;
    }

    public View getAdMediaView(ViewGroup parent, int width) {
        if (!nativeExpress) {
            return null;
        }
        TextView media = new TextView(parent.getContext());
        media.setText(getTitle());
        return media;
    }

    public View getAdIconView() {
        return null;
    }

    public String getTitle() {
        return "Ad " + placementId;
    }

    public String getDescriptionText() {
        return "An ad served on " + placementId;
    }

    public String getCallToActionText() {
        return "Open " + placementId;
    }

    public String getAdFrom() {
        return "Network of " + placementId;
    }

    public String getIconImageUrl() {
        return imageUrl("icon");
    }

    public String getMainImageUrl() {
        return imageUrl("main");
    }

    public String getAdChoiceIconUrl() {
        return imageUrl("choice");
    }

    private String imageUrl(String name) {
        return "https://ads.example/" + placementId + "/" + name + ".png";
    }
}
