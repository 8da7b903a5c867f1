package com.ss.android.ad.splashapi.origin;

/**
 * A splash ad as the host sees it (for top-view and embedded splash ads).
 */
public interface ISplashAdModel {
    long getId();

    /** The ad's id as text (empty when the model holds no ad). */
    String getSplashAdId();

    /** Where the ad's video is cached on disk, if it has one. */
    String getVideoDiskCachePath();

    String getLogExtra();

    String getOpenUrl();

    String getWebUrl();

    String getWebTitle();

    /** 0 unknown, 1 real-time, 2 preloaded (SplashAdLoadType). */
    int getSplashAdLoadType();

    /** 2 for a video splash ad. */
    int getSplashType();

    boolean getIsOriginSplashAd();

    boolean isReadingOriginType();

    boolean isEmbeddedSplashAd();

    /** Where the ad takes clicks (its button and the extra touch margin); null when it takes none. */
    com.ss.android.ad.splashapi.core.model.SplashAdClickArea getSplashAdClickArea();

    /** When the ad was fetched from the server (ms); 0 when the model does not know. */
    default long getFetchTime() {
        return 0L;
    }

    /** The ad's third-party click tracking urls; none unless the model holds them. */
    default java.util.List<String> getClickTrackUrlList() {
        return java.util.Collections.emptyList();
    }
}
