package com.ss.android.ad.splashapi;

import android.view.View;

import com.ss.android.ad.splashapi.core.ISplashAdEndExtras;

/**
 * The host's listener of a showing splash ad: a click on it (with what to open), its end (shown
 * out, skipped or clicked away) and the moment before its view first draws.
 */
public interface SplashAdActionListener {
    void onSplashAdClick(View splashAdView, SplashAdInfo splashAdInfo);

    void onSplashAdEnd(View splashAdView, ISplashAdEndExtras endExtra);

    void onSplashViewPreDraw(long cid, String logExtra);
}
