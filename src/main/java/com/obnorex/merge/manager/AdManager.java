package com.obnorex.merge.manager;

import android.app.Activity;
import android.content.Context;

/**
 * Holds the app context that the ad statistics and AdPrefs use.
 */
public class AdManager {
    private static AdManager sharedInstance;

    public Context context;

    public static AdManager getInstance() {
        synchronized (AdManager.class) {
            if (sharedInstance == null) {
                sharedInstance = new AdManager();
            }
            return sharedInstance;
        }
    }

    public static int getScreenHeight(Activity activity) {
        return activity.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Rounds like dip2px: 10 dp at density 2.75 gives 27.5 + 0.5, truncated to 28 px.
     */
    public static int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
