/*
 * Implements all three callback interfaces in one recorder. Every callback goes through add,
 * including the differently named pairs onAdClick and onAdClicked and onAdClose and onAdClosed.
 * add prints each event tagged with the kind and appends it to the events list.
 */
package com.haoda.cjjl.nearme.gamecenter;

import com.obnorex.merge.InterstitialCallback;
import com.obnorex.merge.MessageCallback;
import com.obnorex.merge.RewardVideoCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * A caller's callbacks for any ad kind: each event is printed and kept in order.
 */
public class Events implements InterstitialCallback, RewardVideoCallback, MessageCallback {
    /**
     * Callback names in arrival order; onReward and onFail entries carry their arguments in
     * parentheses.
     */
    public final List<String> events = new ArrayList<>();
    /**
     * A label printed before each event, such as "interstitial".
     */
    private final String kind;

    public Events(String kind) {
        this.kind = kind;
    }

    private void add(String event) {
        System.out.println("  " + kind + " callback " + event);
        events.add(event);
    }

    @Override
    public void onAdShow() {
        add("onAdShow");
    }

    @Override
    public void onAdClicked() {
        add("onAdClicked");
    }

    /**
     * This is the RewardVideoCallback name, while onAdClicked serves the other two interfaces.
     */
    @Override
    public void onAdClick() {
        add("onAdClick");
    }

    @Override
    public void onVideoComplete() {
        add("onVideoComplete");
    }

    @Override
    public void onReward(String positionName, String rewardName, int amount) {
        add("onReward(" + positionName + ", " + rewardName + ", " + amount + ")");
    }

    @Override
    public void onAdClosed() {
        add("onAdClosed");
    }

    @Override
    public void onAdClose() {
        add("onAdClose");
    }

    @Override
    public void onFail(String code) {
        add("onFail(" + code + ")");
    }
}
