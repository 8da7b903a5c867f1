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

    /** Runs tracking calls made on the main thread, in order. */
    public static Executor getTrackDispatcher() {
        return sTrackDispatcher;
    }
}
