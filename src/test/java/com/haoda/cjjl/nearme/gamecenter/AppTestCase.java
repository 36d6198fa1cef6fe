/*
 * Base for the app tests. start resets the static state that a new process would begin with,
 * serves the given config and launches the game's activity, waiting for its config fetch. refetch
 * repeats the fetch, and the CDN is stopped after each test.
 */
package com.haoda.cjjl.nearme.gamecenter;

import com.anythink.core.api.ATSDK;
import com.jalrazo.sdk.Manager;
import com.lanvadex.ToponManager;
import com.obnorex.merge.agent.AgentBridge;
import com.obnorex.merge.agent.topon.CacheTopOnHalfUtil;
import com.obnorex.merge.agent.topon.CacheTopOnUtil;
import com.pridavel.game.fkxxl.UnityPlayerActivity;
import com.unity3d.player.UnityPlayer;

import cdn.ConfigCdn;

import java.lang.reflect.Field;
import java.util.Set;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as a fresh process would. Robolectric keeps one class loader for all tests, so
 * the static state that a process starts without is set back first.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    protected ConfigCdn cdn;
    protected UnityPlayerActivity activity;

    protected UnityPlayerActivity start(String config) throws Exception {
        // These private statics are set through reflection to null or 1 before onCreate runs
        // again.
        setStatic(ToponManager.class, "mContainerRoot", null);
        setStatic(Manager.class, "jsonObject", null);
        setStatic(Manager.class, "curFullVedioCount", 1);
        CacheTopOnUtil.hasInit = false;
        // Putting fresh agents under the same keys replaces them in place, which keeps the
        // LinkedHashMap's order and drops any state the old instances held.
        AgentBridge.agents.put("topOn", new CacheTopOnUtil());
        AgentBridge.agents.put("topOnHalf", new CacheTopOnHalfUtil());
        // A test that changes these ATSDK switches leaves them set, so each start puts them back.
        ATSDK.noFill = false;
        ATSDK.nativeExpress = false;
        ATSDK.userClicks = false;
        ATSDK.networkFirmId = 8;
        ATSDK.initialised.clear();
        UnityPlayer.messages.clear();
        AppStart.started.clear();
        cdn = new ConfigCdn(config);
        activity = AppStart.launch(cdn);
        return activity;
    }

    protected UnityPlayerActivity start() throws Exception {
        return start(AppStart.read("stubs/cdn/config.json"));
    }

    /**
     * Has Manager fetch the config again and waits until it is read.
     */
    protected void refetch() throws InterruptedException {
        // The threads alive before init are recorded, so awaitFetch joins only the new fetch
        // threads.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        Manager.init();
        AppStart.awaitFetch(before);
    }

    @After
    public void stopCdn() {
        // cdn is still null when a test fails before start or never calls it.
        if (cdn != null) {
            cdn.stop();
        }
    }

    private static void setStatic(Class<?> type, String name, Object value) throws ReflectiveOperationException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
