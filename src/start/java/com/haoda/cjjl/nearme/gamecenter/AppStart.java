package com.haoda.cjjl.nearme.gamecenter;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.anythink.core.api.ATSDK;
import com.lanvadex.ToponManager;
import com.pridavel.game.fkxxl.UnityPlayerActivity;
import com.unity3d.player.UnityPlayer;

import cdn.ConfigCdn;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * The app's start under Robolectric, the Android host: the stand-in CDN serves the config, the
 * game's activity is launched, and ToponManager's static methods are called by name, the way the
 * game's Unity scripts call them. After each call it prints what the app did.
 *
 * mvn -q test -Dtest=AppStart -Dcalls=showBanner,showReward [-Dconfig=stubs/cdn/config.json]
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    // The activities that the app started and that have not finished yet, oldest first.
    public static final List<ActivityController<? extends Activity>> started = new ArrayList<>();
    private static int messagesShown;

    @Test
    public void start() throws Exception {
        ConfigCdn cdn = new ConfigCdn(read(System.getProperty("config", "stubs/cdn/config.json")));
        ShadowLog.stream = System.out;
        UnityPlayerActivity activity = launch(cdn);
        System.out.println("> start: config " + cdn.url() + ", ATSDK initialised with " + ATSDK.initialised);
        report(activity);
        for (String call : System.getProperty("calls", "").split(",")) {
            if (call.isEmpty()) {
                continue;
            }
            Object result = ToponManager.class.getMethod(call).invoke(null);
            System.out.println("> " + call + " returned " + (result == null ? "nothing" : result));
            report(activity);
        }
        cdn.stop();
    }

    public static String read(String path) throws IOException {
        return new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8);
    }

    /**
     * Points Manager at the CDN and launches the game's activity, once its config fetch is over.
     */
    public static UnityPlayerActivity launch(ConfigCdn cdn) throws InterruptedException {
        System.setProperty("jalrazo.config.url", cdn.url());
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        UnityPlayerActivity activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        awaitFetch(before);
        return activity;
    }

    /**
     * Waits for the config fetch threads that Manager started since the given threads.
     */
    public static void awaitFetch(Set<Thread> before) throws InterruptedException {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (!before.contains(thread) && thread.getName().startsWith("Thread-")) {
                thread.join(10000);
            }
        }
    }

    /**
     * Launches the activities that the app asked to start, as Android would, and runs what is due
     * on the main looper. Returns the newest activity still running, or null.
     */
    public static Activity launchStarted() throws ClassNotFoundException {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            System.out.println("  started " + type.getSimpleName());
            started.add(Robolectric.buildActivity(type, intent).setup());
        }
        shadowOf(Looper.getMainLooper()).idle();
        return started.isEmpty() ? null : started.get(started.size() - 1).get();
    }

    /**
     * Runs the main looper for the given time, then ends the activities that finished.
     */
    public static void runLooper(Duration duration) throws ClassNotFoundException {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
        launchStarted();
        for (ActivityController<? extends Activity> controller : new ArrayList<>(started)) {
            if (controller.get().isFinishing()) {
                System.out.println("  finished " + controller.get().getClass().getSimpleName());
                controller.pause().stop().destroy();
                started.remove(controller);
            }
        }
    }

    private static void report(Activity main) throws ClassNotFoundException {
        Activity top = launchStarted();
        printWindow(top == null ? main : top);
        List<String> messages = UnityPlayer.messages;
        for (; messagesShown < messages.size(); messagesShown++) {
            System.out.println("  Unity got " + messages.get(messagesShown));
        }
        runLooper(Duration.ofSeconds(6));
    }

    public static void printWindow(Activity activity) {
        System.out.println("  window of " + activity.getClass().getSimpleName() + ":");
        printView(activity.getWindow().getDecorView(), "    ");
    }

    public static void printView(View view, String indent) {
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            try {
                line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (Resources.NotFoundException e) {
                line.append(" #").append(view.getId());
            }
        }
        if (view.getVisibility() != View.VISIBLE) {
            line.append(view.getVisibility() == View.GONE ? " gone" : " invisible");
        }
        if (view instanceof TextView) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        }
        if (view.getContentDescription() != null) {
            line.append(" (").append(view.getContentDescription()).append(')');
        }
        System.out.println(line);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printView(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
