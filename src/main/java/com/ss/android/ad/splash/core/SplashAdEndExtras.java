/*
 * Carries the data handed out when a splash ad ends. The skip action, skip-button flag and local
 * path are fixed in the constructor, while the click point is the only mutable field.
 */
package com.ss.android.ad.splash.core;

import android.graphics.Point;

import com.ss.android.ad.splashapi.core.ISplashAdEndExtras;

/**
 * 闪屏广告结束时传给外面的数据
 */
public final class SplashAdEndExtras implements ISplashAdEndExtras {
    private final int mSkipAction;
    private final boolean mFromSkipBtn;
    /**
     * Not final and not set by the constructor, so getClickAdAreaPoint returns null until
     * setClickAdAreaPoint is called.
     */
    private Point mClickAdAreaPoint;
    private final String mBDSRoomLocalPath;

    public SplashAdEndExtras(int skipAction, boolean fromSkipBtn, String bdsRoomPath) {
        mSkipAction = skipAction;
        mFromSkipBtn = fromSkipBtn;
        mBDSRoomLocalPath = bdsRoomPath;
    }

    @Override
    public int getSkipAction() {
        return mSkipAction;
    }

    @Override
    public boolean fromSkipBtn() {
        return mFromSkipBtn;
    }

    @Override
    public Point getClickAdAreaPoint() {
        return mClickAdAreaPoint;
    }

    @Override
    public String getBDSRoomLocalPath() {
        return mBDSRoomLocalPath;
    }

    /**
     * Each call replaces the stored Point with a new one, using i as x and i1 as y.
     */
    public void setClickAdAreaPoint(int i, int i1) {
        mClickAdAreaPoint = new Point(i, i1);
    }
}
