/*
 * Full-screen activity that shows a splash ad in a container, with the app's own label and icon
 * drawn behind it. onCreate reads placement ids and reporting names from the launching Intent,
 * builds a TTATRequestInfo, and constructs ATSplashAd with this activity as its listener.
 * Everything after that arrives through the listener callbacks. Load, show and click report counts
 * to AdOperateManager under mAdSid and mPositionName. A no-fill error or a dismissal finishes the
 * activity and hands control back to AgentBridge. onAdTick drives the skip label's countdown, and
 * onDestroy releases the ad.
 */
package com.obnorex.merge.agent.topon.activityt;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATMediationRequestInfo;
import com.anythink.core.api.AdError;
import com.anythink.network.toutiao.TTATRequestInfo;
import com.anythink.splashad.api.ATSplashAd;
import com.anythink.splashad.api.ATSplashAdListener;
import com.minigame.lib_topon.R;
import com.obnorex.merge.agent.AgentBridge;
import com.obnorex.merge.manager.AdOperateManager;

public class SplashActivity extends Activity implements ATSplashAdListener {
    private static final String TAG = "SplashActivity";
    /**
     * Ad source id passed to the fill, show and click counters; it is null if the launching Intent
     * lacked the adSid extra.
     */
    String mAdSid;
    /**
     * Position name passed to the show and click counters and to AgentBridge.showSplash when no ad
     * is available.
     */
    String mPositionName;
    /**
     * These two ids feed only the TTATRequestInfo built in onCreate.
     */
    String csjAppId;
    String csjPlacementId;

    TextView app_name;
    ImageView app_logo;

    /**
     * Skip label, which stays hidden until the first onAdTick makes it visible.
     */
    TextView skipView;
    /**
     * Kept in a field so onDestroy can release it.
     */
    ATSplashAd splashAd;

    /**
     * Resolves the label through the package's labelRes resource id. Any exception along the way
     * is printed and turns into a null return, and setText then shows empty text.
     */
    public static String getAppName(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            int labelRes = packageInfo.applicationInfo.labelRes;
            return context.getResources().getString(labelRes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Looks up this package's ApplicationInfo while holding the class lock, then asks the package
     * manager for its icon outside the lock.
     */
    public static Drawable getIconDrawable(Context context) {
        PackageManager pm = null;
        ApplicationInfo ai = null;
        synchronized (SplashActivity.class) {
            try {
                pm = context.getApplicationContext().getPackageManager();
                ai = pm.getApplicationInfo(context.getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
            }

        }
        return pm.getApplicationIcon(ai);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_ad_show);

        // Expected extras are pos_id, positionName, adSid, csjAppId and csjPlacementId; any that
        // are missing arrive as null.
        Intent intent = getIntent();
        String mPlacementId = intent.getStringExtra("pos_id");
        mPositionName = intent.getStringExtra("positionName");
        mAdSid = intent.getStringExtra("adSid");
        csjAppId = intent.getStringExtra("csjAppId");
        csjPlacementId = intent.getStringExtra("csjPlacementId");

        app_name = findViewById(R.id.app_name);
        app_name.setText(getAppName(this));

        app_logo = findViewById(R.id.app_logo);
        app_logo.setBackground(getIconDrawable(this));

        FrameLayout splashContainer = findViewById(R.id.splash_ad_container);
        skipView = findViewById(R.id.splash_ad_skip);

        // The same pos_id value is both the placement id given to ATSplashAd and the ad source id
        // on this request info.
        ATMediationRequestInfo info = new TTATRequestInfo(csjAppId, csjPlacementId, false);
        info.setAdSourceId(mPlacementId);

        // No other call in this class loads or shows the ad, so the rest of the flow depends on
        // the callbacks below.
        splashAd = new ATSplashAd(this, splashContainer, mPlacementId, info, this);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (splashAd != null) {
            // Releases the ad whenever the activity goes away, whether after a dismissal or after
            // a no-fill error.
            splashAd.onDestory();
        }
    }

    @Override
    public void onAdLoaded() {
        Log.i(TAG, "onAdLoaded---------");
        // Fill is counted by ad source id alone, while show and click also pass the position name.
        AdOperateManager.getInstance().countFill(mAdSid);
    }

    @Override
    public void onNoAdError(AdError error) {
        Log.i(TAG, "onNoAdError---------:" + error.printStackTrace());
        // Finishes this activity first, then hands the position name back to
        // AgentBridge.showSplash.
        finish();
        AgentBridge.showSplash(mPositionName);
    }

    @Override
    public void onAdShow(ATAdInfo entity) {
        Log.i(TAG, "onAdShow---------");
        AdOperateManager.getInstance().countShow(mPositionName, mAdSid);
        // Once an ad is actually visible, calls resetTryShow for the topOn and Splash pair.
        AgentBridge.resetTryShow("topOn", "Splash");
    }

    @Override
    public void onAdClick(ATAdInfo entity) {
        Log.i(TAG, "onAdClick---------");
        AdOperateManager.getInstance().countClick(mPositionName, mAdSid);
    }

    @Override
    public void onAdDismiss(final ATAdInfo entity) {
        Log.i(TAG, "onAdDismiss---------");
        // Closes the screen, then notifies AgentBridge with the Splash ad type.
        finish();
        AgentBridge.adClose("Splash");
    }

    @Override
    public void onAdTick(long l) {
        // Set visible on every tick. The text shows whole seconds by integer division: for
        // example, l = 4500 gives 4500 / 1000 = 4 and the label "4| 跳过".
        skipView.setVisibility(View.VISIBLE);
        Log.i(TAG, "onAdTick---------：" + l);
        skipView.setText(String.valueOf(l / 1000) + "| 跳过");
    }

}
