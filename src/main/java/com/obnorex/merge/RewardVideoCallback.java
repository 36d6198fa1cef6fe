package com.obnorex.merge;

/**
 * What an agent reports to the caller of showRewardVideo.
 */
public interface RewardVideoCallback {
    void onAdShow();

    void onAdClick();

    void onVideoComplete();

    void onReward(String positionName, String rewardName, int amount);

    void onAdClose();

    void onFail(String code);
}
