package com.ss.android.ad.splashapi;

import android.content.Context;

import org.json.JSONObject;

/**
 * Lets the host set up the SDK's monitor (the SDK hands its app id and header).
 */
public interface ISplashSDKMonitorInitializer {
    void initMonitor(Context context, String aid, JSONObject header);
}
