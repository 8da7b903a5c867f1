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

    /** The network the host handed the SDK (SplashAdManager.setNetWork), else null. */
    public static com.ss.android.ad.splashapi.SplashNetWork getNetWork() {
        Object netWork = SplashAdManagerImpl.getInstance().settings.get("setNetWork");
        return netWork instanceof com.ss.android.ad.splashapi.SplashNetWork ? (com.ss.android.ad.splashapi.SplashNetWork) netWork : null;
    }

    /** The ad event listener the host set (SplashAdManager.setEventListener), else null. */
    public static com.ss.android.ad.splashapi.SplashAdEventListener getEventListener() {
        Object listener = SplashAdManagerImpl.getInstance().settings.get("setEventListener");
        return listener instanceof com.ss.android.ad.splashapi.SplashAdEventListener ? (com.ss.android.ad.splashapi.SplashAdEventListener) listener : null;
    }

    private static volatile int sAppStartReportStatus = -1;

    /** How the app was started for the show events' "awemelaunch": 1 from the launcher, other values otherwise, -1 unknown (the host has not said). */
    public static int getAppStartReportStatus() {
        return sAppStartReportStatus;
    }

    /** The application context the SDK was started with. */
    public static android.content.Context getContext() {
        return InitHelper.getContext();
    }

    /** The host's common request parameters (app id, device id ...), as given at init; null before. */
    public static com.ss.android.ad.splashapi.CommonParamsCallBack getCommonParams() {
        Object params = SplashAdManagerImpl.getInstance().settings.get("commonParamsCallBack");
        return params instanceof com.ss.android.ad.splashapi.CommonParamsCallBack ? (com.ss.android.ad.splashapi.CommonParamsCallBack) params : null;
    }
}
