// Stand-in for the in-house splash ad SDK's preload manager (com.ss.android.ad.splash.core.SplashAdPreloadManager).
package com.ss.android.ad.splash.core;

/** Asks the splash server for the splash ads to preload; there is no splash server here, so nothing is asked. */
public class SplashAdPreloadManager {
    private static final SplashAdPreloadManager INSTANCE = new SplashAdPreloadManager();

    public static SplashAdPreloadManager getInstance() {
        return INSTANCE;
    }

    /** The A/B test's splash message request (worker thread). */
    public void doAbRequestSplashMessage() {
    }

    /** The ad's parameters that go with a resource download (its id and log extra; file type 1 for a video). */
    public com.ss.android.ad.splashapi.DownloadExtras prepareDownloadExtra(com.ss.android.ad.splash.core.model.SplashAd splashAd, boolean isVideo) {
        return new com.ss.android.ad.splashapi.DownloadExtras.DownloadExtrasBuilder()
                .setAdId(splashAd.getId())
                .setLogExtra(splashAd.getLogExtra())
                .setFileType(isVideo ? 1 : 0)
                .build();
    }
}
