package com.ss.android.ad.splashapi;

import org.json.JSONObject;

/**
 * Receives the SDK's own log lines, for the host's log: tag, message, an optional throwable and
 * optional labels (the form AbsSplashAdLogListener implements).
 */
public interface ISplashAdLogListener {
    void d(String tag, String msg, Throwable throwable, JSONObject labels);

    void i(String tag, String msg, Throwable throwable, JSONObject labels);

    void w(String tag, String msg, Throwable throwable, JSONObject labels);

    void e(String tag, String msg, Throwable throwable, JSONObject labels);
}
