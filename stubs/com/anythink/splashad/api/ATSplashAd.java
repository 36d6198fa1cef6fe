// Stand-in for TopOn's (AnyThink's) ad SDK: a splash ad. It loads when created and, when it
// fills, shows a placeholder in the container, ticks every second for 5 s on the main looper
// and then dismisses; a tap on the placeholder is its click.
package com.anythink.splashad.api;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATMediationRequestInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;

public class ATSplashAd {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ATSplashAdListener listener;
    private final ATAdInfo info;
    private long left = 5000;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (left == 0) {
                listener.onAdDismiss(info);
                return;
            }
            listener.onAdTick(left);
            left -= 1000;
            handler.postDelayed(this, 1000);
        }
    };

    public ATSplashAd(Context context, ViewGroup container, String placementId,
                      ATMediationRequestInfo requestInfo, ATSplashAdListener listener) {
        this.listener = listener;
        info = new ATAdInfo(placementId);
        AdError error = ATSDK.request(placementId);
        if (error != null) {
            listener.onNoAdError(error);
            return;
        }
        TextView placeholder = new TextView(context);
        placeholder.setText("Splash ad " + placementId);
        placeholder.setTextColor(Color.BLACK);
        placeholder.setBackgroundColor(0xFFFFE082);
        placeholder.setGravity(Gravity.CENTER);
        placeholder.setOnClickListener(v -> listener.onAdClick(info));
        container.addView(placeholder, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        listener.onAdLoaded();
        listener.onAdShow(info);
        handler.post(tick);
    }

    public void onDestory() {
        handler.removeCallbacks(tick);
    }
}
