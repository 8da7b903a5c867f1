package com.ss.android.ad.splashapi;

/**
 * The host's answers about how splash ads look; each answer has a default.
 */
public abstract class AbsSplashAdUIConfigureCallBack {
    /** The drawable of the app logo shown under a splash ad of this logo type; 0 for none. */
    public int getSplashLogoDrawableId(int logoType) {
        return 0;
    }
}
