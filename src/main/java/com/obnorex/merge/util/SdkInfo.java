package com.obnorex.merge.util;

import android.app.Activity;

/**
 * The activity that ads are shown from, and the message ad's size in dp.
 */
public class SdkInfo {
    private static Activity activity;
    // The height matches the 0.92 ratio that self-rendered message ads are laid out with.
    private static final int MESSAGE_AD_WIDTH = 300;
    private static final int MESSAGE_AD_HEIGHT = 276;

    public static void setActivity(Activity activity) {
        SdkInfo.activity = activity;
    }

    public static Activity getActivity() {
        return activity;
    }

    public static int getMessageAdWidth() {
        return MESSAGE_AD_WIDTH;
    }

    public static int getMessageAdHeight() {
        return MESSAGE_AD_HEIGHT;
    }
}
