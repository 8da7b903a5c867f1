/*
 * Base log listener that forwards debug, info, warning and error calls to Logger at the matching
 * level, so subclasses only override the levels they need.
 */
package com.ss.android.ad.splash;

import androidx.annotation.Nullable;

import com.ss.android.ad.splash.utils.Logger;
import com.ss.android.ad.splashapi.ISplashAdLogListener;

import org.json.JSONObject;

public abstract class AbsSplashAdLogListener implements ISplashAdLogListener {

    @Override
    public void d(String tag, String msg, @Nullable Throwable throwable, @Nullable JSONObject labels) {
        // Only the tag and message reach Logger; the throwable and the labels object are not
        // passed on by any of the four methods.
        Logger.d(tag, msg);
    }

    @Override
    public void i(String tag, String msg, @Nullable Throwable throwable, @Nullable JSONObject labels) {
        Logger.i(tag, msg);
    }

    @Override
    public void w(String tag, String msg, @Nullable Throwable throwable, @Nullable JSONObject labels) {
        Logger.w(tag, msg);
    }

    @Override
    public void e(String tag, String msg, @Nullable Throwable throwable, @Nullable JSONObject labels) {
        Logger.e(tag, msg);
    }
}
