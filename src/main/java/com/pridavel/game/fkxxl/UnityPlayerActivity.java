/*
 * Makes the Unity player the screen, then records the activity and the app context and initialises
 * the ad SDKs that the scripts call into.
 */
package com.pridavel.game.fkxxl;

import android.app.Activity;
import android.os.Bundle;

import com.anythink.core.api.ATSDK;
import com.jalrazo.sdk.Manager;
import com.lanvadex.AdsConfig;
import com.lanvadex.ToponManager;
import com.obnorex.merge.manager.AdManager;
import com.obnorex.merge.util.SdkInfo;
import com.unity3d.player.UnityPlayer;

/**
 * The game's activity: it shows the Unity player and starts the ad code that its scripts call.
 */
public class UnityPlayerActivity extends Activity {
    protected UnityPlayer mUnityPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUnityPlayer = new UnityPlayer(this);
        setContentView(mUnityPlayer);

        // AgentBridge and AdOperateManager read the context set here through AdManager, so this
        // has to happen before they run.
        SdkInfo.setActivity(this);
        AdManager.getInstance().context = getApplicationContext();
        ATSDK.init(getApplicationContext(), AdsConfig.AppId, AdsConfig.APP_KEY);
        Manager.init();
        ToponManager.initTopon(this);
    }
}
