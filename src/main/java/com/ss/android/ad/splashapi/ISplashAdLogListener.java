package com.ss.android.ad.splashapi;

/**
 * Receives the SDK's own log lines, for the host's log.
 */
public interface ISplashAdLogListener {
    void d(String tag, String msg);

    void i(String tag, String msg);

    void w(String tag, String msg);

    void e(String tag, String msg, Throwable t);
}
