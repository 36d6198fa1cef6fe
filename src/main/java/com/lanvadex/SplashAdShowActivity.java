/*
 * Shows a splash ad for the placement id passed as the "unitId" extra, then closes when the ad is
 * dismissed, fails to load, or a local countdown ends. The activity registers itself as the ad's
 * listener, so the load, show, tick and dismiss callbacks below drive the flow. Every exit path
 * goes through jumpToMainActivity, and the hasHandleJump flag keeps that to a single finish.
 */
package com.lanvadex;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATMediationRequestInfo;
import com.anythink.core.api.AdError;
import com.anythink.splashad.api.ATSplashAd;
import com.anythink.splashad.api.ATSplashAdListener;
import com.haoda.cjjl.nearme.gamecenter.R;

public class SplashAdShowActivity extends FragmentActivity implements ATSplashAdListener {

    /**
     * Kept so onDestroy can release the ad with the activity.
     */
    ATSplashAd splashAd;
    /**
     * Set on the first exit request; later timer, click or dismiss callbacks are then ignored.
     */
    boolean hasHandleJump = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_ad_show);

        String placementId = getIntent().getStringExtra("unitId");

        FrameLayout splashContainer = findViewById(R.id.splash_ad_container);
        // Passing this as the listener routes every ad event back to this activity.
        splashAd = new ATSplashAd(this, splashContainer, placementId, (ATMediationRequestInfo) null, this);
    }

    @Override
    public void onAdLoaded() {
        Log.i("SplashAdShowActivity", "onAdLoaded---------");
    }

    @Override
    public void onNoAdError(AdError adError) {
        Log.i("SplashAdShowActivity", "onNoAdError---------:" + adError.printStackTrace());

        // With no ad available, the screen closes at once.
        jumpToMainActivity();
    }

    @Override
    public void onAdShow(ATAdInfo entity) {
        Log.i("SplashAdShowActivity", "onAdShow:\n" + entity.toString());
        // Only ads reporting network firm id 22 get the local skip button and timer.
        if (entity.getNetworkFirmId() == 22) {
            skipViewSetting();
        }

    }

    private void skipViewSetting() {
        // Own skip button with a 5-second countdown
        final TextView skipView = findViewById(R.id.splash_ad_skip);
        // Ticks once a second for five seconds, then exits even if no dismiss callback arrives.
        new CountDownTimer(5000, 1000) {
            public void onTick(long millisUntilFinished) {
                // Integer division drops the fraction, so 3400 ms shows "3 | 跳过".
                skipView.setText(millisUntilFinished / 1000 + " | 跳过");
            }

            public void onFinish() {
                jumpToMainActivity();
            }
        }.start();

        skipView.setVisibility(View.VISIBLE);
        skipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpToMainActivity();
            }
        });
    }

    @Override
    public void onAdClick(ATAdInfo entity) {
        Log.i("SplashAdShowActivity", "onAdClick:\n" + entity.toString());
    }

    @Override
    public void onAdDismiss(ATAdInfo entity) {
        Log.i("SplashAdShowActivity", "onAdDismiss:\n" + entity.toString());

        jumpToMainActivity();
    }

    @Override
    public void onAdTick(long l) {
        Log.i("SplashAdShowActivity", "onAdTick---------：" + l);
    }

    /**
     * Only finishes this activity, so control returns to whatever started it.
     */
    public void jumpToMainActivity() {
        if (hasHandleJump == false) {
            hasHandleJump = true;

            finish();
        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The null check covers a destroy that happens before onCreate built the ad.
        if (splashAd != null) {
            splashAd.onDestory();
        }
    }
}
