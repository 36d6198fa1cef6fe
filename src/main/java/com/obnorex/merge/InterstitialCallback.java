package com.obnorex.merge;

/**
 * What an agent reports to the caller of showInterstitial.
 */
public interface InterstitialCallback {
    void onAdShow();

    void onAdClicked();

    void onAdClosed();

    void onFail(String code);
}
