// Stand-in for the in-house splash ad SDK's local data loader (com.ss.android.ad.splash.core.SplashAdLocalDataLoader).
package com.ss.android.ad.splash.core;

/** Loads the splash ads saved by an earlier preload; nothing is preloaded here, so there is nothing to load. */
public class SplashAdLocalDataLoader {
    private static final SplashAdLocalDataLoader INSTANCE = new SplashAdLocalDataLoader();

    public static SplashAdLocalDataLoader getInstance() {
        return INSTANCE;
    }

    /** The A/B test's load of the saved splash data. */
    public void abLoadLocalSplashData() {
    }
}
