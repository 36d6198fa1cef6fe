// Stand-in for TopOn's (AnyThink's) ad SDK, an ad service that is not rebuilt here. The
// stand-in network answers every load at once: an empty placement id, or noFill, gives no fill.
package com.anythink.core.api;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class ATSDK {
    // How the stand-in network behaves; a test may change these.
    public static boolean noFill = false;
    public static boolean nativeExpress = false;
    public static boolean userClicks = false;
    public static int networkFirmId = 8;

    // The app ids that init was called with, in order.
    public static final List<String> initialised = new ArrayList<>();

    public static void setNetworkLogDebug(boolean debug) {
        Log.i("ATSDK", "network log debug: " + debug);
    }

    public static void integrationChecking(Context context) {
        Log.i("ATSDK", "integration check for " + context.getPackageName());
    }

    public static void init(Context context, String appId, String appKey) {
        Log.i("ATSDK", "init " + appId);
        initialised.add(appId);
    }

    // The stand-in network's answer to a load: null when it fills, else the no-fill error.
    public static AdError request(String placementId) {
        if (placementId == null || placementId.isEmpty() || noFill) {
            return new AdError("no_fill", "no fill for placement '" + placementId + "'");
        }
        return null;
    }
}
