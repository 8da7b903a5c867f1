package com.ss.android.ad.splashapi;

import org.json.JSONObject;

/**
 * Receives the SDK's ad events (show, click, skip ...) to send through the host's event log.
 */
public interface SplashAdEventListener {
    void onEvent(String category, String tag, String label, long adId, long extValue, JSONObject extraData);
}
