// Stand-in for TopOn's (AnyThink's) ad SDK: the ad that an event is about.
package com.anythink.core.api;

public class ATAdInfo {
    private final String placementId;
    private final int networkFirmId = ATSDK.networkFirmId;

    public ATAdInfo(String placementId) {
        this.placementId = placementId;
    }

    public int getNetworkFirmId() {
        return networkFirmId;
    }

    @Override
    public String toString() {
        return "ATAdInfo{placement=" + placementId + ", networkFirmId=" + networkFirmId + "}";
    }
}
