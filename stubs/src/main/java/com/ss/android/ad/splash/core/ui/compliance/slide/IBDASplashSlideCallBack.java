// Stand-in for the in-house splash SDK's slide callback (the splash's slide-up-to-open area).
package com.ss.android.ad.splash.core.ui.compliance.slide;

public interface IBDASplashSlideCallBack {
    /** The finger left: slid is true when the slide passed the threshold; startX/startY where it began. */
    void onSlideOver(boolean slid, float startX, float startY);
}
