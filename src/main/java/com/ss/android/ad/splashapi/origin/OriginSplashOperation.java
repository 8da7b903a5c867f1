package com.ss.android.ad.splashapi.origin;

import java.util.List;

/**
 * The host's part in top-view ("origin") splash ads, which continue into the first feed video.
 */
public interface OriginSplashOperation {
    /** Whether the host can play this top-view ad now (its video cached and its page ready). */
    boolean isOriginSplashAdPlayReady(ISplashAdModel splashAdModel, boolean shouldPlayAdImmediately);

    /** Lets the host preload what the listed top-view ads need. */
    void preloadOriginSplashResources(List<String> awesomeSplashAds, List<ISplashAdModel> splashAdModels);
}
