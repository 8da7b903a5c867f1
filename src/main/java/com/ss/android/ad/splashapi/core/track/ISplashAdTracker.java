package com.ss.android.ad.splashapi.core.track;

import java.util.List;

/**
 * Sends a splash ad's third-party tracking urls (show, click, play...) through the host.
 */
public interface ISplashAdTracker {
    void track(String label, long adId, List<String> trackUrls, String logExtra);
}
