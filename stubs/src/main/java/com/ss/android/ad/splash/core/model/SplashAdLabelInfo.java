// Stand-in for the in-house splash ad SDK's ad label model (the "ad" label and skip button of a splash ad).
package com.ss.android.ad.splash.core.model;

/** Where the ad label / skip button sits: a position index (5 middle, 6 bottom right, others the default corner). */
public class SplashAdLabelInfo {
    protected int positionIndex;

    public int getPositionIndex() {
        return positionIndex;
    }
}
