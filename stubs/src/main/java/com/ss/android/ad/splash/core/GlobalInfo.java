// Stand-in for the in-house splash ad SDK's global state (com.ss.android.ad.splash.core.GlobalInfo).
package com.ss.android.ad.splash.core;

import com.ss.android.ad.splashapi.core.track.ISplashAdTracker;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** What the host gave the splash SDK (its tracker) and the SDK's own dispatchers. */
public final class GlobalInfo {

    private static volatile ISplashAdTracker sSplashAdTracker;
    private static final ExecutorService sTrackDispatcher = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "splash-track");
        t.setDaemon(true);
        return t;
    });

    private GlobalInfo() {
    }

    public static ISplashAdTracker getSplashAdTracker() {
        return sSplashAdTracker;
    }

    public static void setSplashAdTracker(ISplashAdTracker tracker) {
        sSplashAdTracker = tracker;
    }

    private static final ExecutorService sScheduleDispatcher = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "splash-schedule");
        t.setDaemon(true);
        return t;
    });

    /** The SDK's settings, from the settings json the host passed at init (none yet: all off). */
    public static SplashAdSettings getSplashAdSettings() {
        Object json = SplashAdManagerImpl.getInstance().settings.get("splashSettingsJson");
        return new SplashAdSettings(json instanceof org.json.JSONObject ? (org.json.JSONObject) json : null);
    }

    /** Runs the SDK's background work (backup store writes ...), in order. */
    public static ExecutorService getScheduleDispatcher() {
        return sScheduleDispatcher;
    }

    /** Runs tracking calls made on the main thread, in order. */
    public static Executor getTrackDispatcher() {
        return sTrackDispatcher;
    }
}
