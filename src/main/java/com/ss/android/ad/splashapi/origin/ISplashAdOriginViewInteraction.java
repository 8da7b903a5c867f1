package com.ss.android.ad.splashapi.origin;

/**
 * How the host's top-view (the feed video that continues a splash ad) reports back to the SDK.
 */
public interface ISplashAdOriginViewInteraction {
    /** The top-view was shown in place of the splash ad. */
    void onOriginViewShow();

    /** The top-view ended (played out or left). */
    void onOriginViewEnd();
}
