package com.ss.android.ad.splashapi;

import org.json.JSONObject;

/**
 * The host network's answer to a splash request: whether it succeeded and the JSON body.
 */
public final class SplashAdResponse {
    private final boolean success;
    private final JSONObject data;
    private final int httpCode;

    public SplashAdResponse(boolean success, int httpCode, JSONObject data) {
        this.success = success;
        this.httpCode = httpCode;
        this.data = data;
    }

    public boolean isSuccess() {
        return success;
    }

    public int getHttpCode() {
        return httpCode;
    }

    public JSONObject getData() {
        return data;
    }
}
