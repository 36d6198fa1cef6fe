/*
 * Loads a rewarded video for the Unity activity and reports the outcome to the game through
 * UnityPlayer.UnitySendMessage on the object AndroidHelper. init creates the ad with fixed extra
 * data and starts a load, and each close triggers the next load. The game receives
 * AdCompleteCallback on a reward, AdCloseCallback on a close or a play failure, and AdNoAdCallback
 * when showRewardVideo finds no ready ad.
 */
package com.lanvadex;

import android.util.Log;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoListener;
import com.pridavel.game.fkxxl.UnityPlayerActivity;
import com.unity3d.player.UnityPlayer;

import java.util.HashMap;
import java.util.Map;

public class RewardVideoAdActivity {

    private static String TAG = "RewardVideoAdActivity";
    ATRewardVideoAd mRewardVideoAd;
    private UnityPlayerActivity context;

    public void init(UnityPlayerActivity ct) {
        context = ct;
        //Initialize a ATRewardVideoAd instance
        mRewardVideoAd = new ATRewardVideoAd(context,AdsConfig.AD_CODE_VIDEO);

        //Set customized data if needed
        Map<String,Object> media_ext = new HashMap<>();
        // The same fixed user id and custom data are attached to every request from this instance.
        media_ext.put("user_id", "test_userid_001");
        media_ext.put("user_custom_data", "test_userdata_001");
        mRewardVideoAd.setLocalExtra(media_ext);

        mRewardVideoAd.setAdListener(new ATRewardVideoListener() {

            @Override
            public void onRewardedVideoAdLoaded() {
                Log.i(TAG, "onRewardedVideoAdLoaded");
            }

            @Override
            public void onRewardedVideoAdFailed(AdError errorCode) {
                Log.i(TAG, "onRewardedVideoAdFailed error:" + errorCode.printStackTrace());
            }

            @Override
            public void onRewardedVideoAdPlayStart(ATAdInfo entity) {
                Log.i(TAG, "onRewardedVideoAdPlayStart:\n" + entity.toString());
            }

            @Override
            public void onRewardedVideoAdPlayEnd(ATAdInfo entity) {
                Log.i(TAG, "onRewardedVideoAdPlayEnd:\n" + entity.toString());
            }

            @Override
            public void onRewardedVideoAdPlayFailed(AdError errorCode, ATAdInfo entity) {
                Log.i(TAG, "onRewardedVideoAdPlayFailed error:" + errorCode.printStackTrace());

                // The game receives the same close message as after a normal close, and no reward
                // message.
                UnityPlayer.UnitySendMessage("AndroidHelper", "AdCloseCallback", "1");
            }

            @Override
            public void onRewardedVideoAdClosed(ATAdInfo entity) {
                Log.i(TAG, "onRewardedVideoAdClosed:\n" + entity.toString());
                // A reward, if one was earned, arrives separately through onReward; this message
                // only reports the close.
                UnityPlayer.UnitySendMessage("AndroidHelper", "AdCloseCallback", "1");
                loadAd();//重新加载广告
            }

            @Override
            public void onRewardedVideoAdPlayClicked(ATAdInfo entity) {
                Log.i(TAG, "onRewardedVideoAdPlayClicked:\n" + entity.toString());
            }

            @Override
            public void onReward(ATAdInfo entity) {
                Log.e(TAG, "onReward:\n" + entity.toString());

                UnityPlayer.UnitySendMessage("AndroidHelper", "AdCompleteCallback", "1");
            }
        });
        //Auto load
        loadAd();
    }

    /**
     * Does nothing before init, because the ad object is created there.
     */
    public void loadAd() {
        if(mRewardVideoAd != null) {
            mRewardVideoAd.load();
        }
    }

    public boolean hasRewardVideo() {
        //check whether ad source has offer ad or not
        if (mRewardVideoAd != null && mRewardVideoAd.isAdReady()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * When no ad is ready, the game is told at once and a load starts. The game has to call again
     * later to show the ad.
     */
    public void showRewardVideo() {
        if(hasRewardVideo()) {
            mRewardVideoAd.show(context);
        } else {
            UnityPlayer.UnitySendMessage("AndroidHelper", "AdNoAdCallback", "1");

            loadAd();
        }
    }
}
