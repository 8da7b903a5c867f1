// Stand-in for the ad preload SDK's log listener (com.ss.android.adpreload, not in the first commit).
package com.ss.android.adpreload;

/** Receives the preload SDK's log lines (AdPreloadManager.log). */
public interface AdPreloadLogListener {
    void onLogInfo(String tag, String message);
}
