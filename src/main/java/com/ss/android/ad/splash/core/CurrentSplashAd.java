/*
 * Lazily created singleton holding the splash ad most recently set, stamped with the time it was
 * set. A read more than ten seconds after that stamp clears and returns nothing.
 */
package com.ss.android.ad.splash.core;

import androidx.annotation.Nullable;

import com.ss.android.ad.splash.core.model.SplashAd;

public class CurrentSplashAd {

    private volatile static CurrentSplashAd sInstance = null;

    public static CurrentSplashAd getInstance() {
        if (sInstance == null) {
            synchronized (CurrentSplashAd.class) {
                if (sInstance == null) {
                    sInstance = new CurrentSplashAd();
                }
            }
        }
        return sInstance;
    }

    private CurrentSplashAd() {
        // do nothing
    }

    private long mTimeStamp;
    private volatile SplashAd mCurrentSplashAd;

    @Nullable
    SplashAd getCurrentSplashAd() {
        // For example, set at time t and read at t + 10001 ms gives null and clears the ad; abs
        // also treats a clock moved back by over ten seconds as stale.
        if (Math.abs(System.currentTimeMillis() - mTimeStamp) > 10 * 1000L) {
            mCurrentSplashAd = null;
            return null;
        } else {
            return mCurrentSplashAd;
        }
    }

    public long getTimeStamp() {
        return mTimeStamp;
    }

    void clearCache() {
        mCurrentSplashAd = null;
        // A zero stamp makes any later read fall outside the window until a new ad is set.
        mTimeStamp = 0L;
    }

    void setCurrentSplashAd(SplashAd splashAd) {
        this.mCurrentSplashAd = splashAd;
        this.mTimeStamp = System.currentTimeMillis();
    }
}
