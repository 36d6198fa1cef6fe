// Stand-in for TopOn's (AnyThink's) ad SDK: a request for one network's ad source.
package com.anythink.core.api;

public abstract class ATMediationRequestInfo {
    protected String adSourceId;

    public void setAdSourceId(String adSourceId) {
        this.adSourceId = adSourceId;
    }
}
