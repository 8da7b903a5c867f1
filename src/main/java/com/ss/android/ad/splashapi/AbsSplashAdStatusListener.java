package com.ss.android.ad.splashapi;

/**
 * Told about the state of splash ad loading; every callback does nothing by default.
 */
public abstract class AbsSplashAdStatusListener {
    public void onAdListRefreshed(int adCount) {
    }

    public void onAdShowFailed(long adId, int reason) {
    }
}
