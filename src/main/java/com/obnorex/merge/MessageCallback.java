package com.obnorex.merge;

/**
 * What an agent reports to the caller of showMessageAd.
 */
public interface MessageCallback {
    void onAdShow();

    void onAdClicked();

    void onAdClosed();
}
