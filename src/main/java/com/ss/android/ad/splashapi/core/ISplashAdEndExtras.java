package com.ss.android.ad.splashapi.core;

import android.graphics.Point;

/**
 * How a splash ad ended: the skip action, whether the skip button was used, where the ad was
 * clicked and the local path of a live-room resource, if any.
 */
public interface ISplashAdEndExtras {
    int getSkipAction();

    boolean fromSkipBtn();

    Point getClickAdAreaPoint();

    String getBDSRoomLocalPath();
}
