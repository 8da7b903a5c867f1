package com.ss.android.excitingvideo;

import org.json.JSONObject;

/** An ExcitingVideoListener that also wants the server's error body. */
public interface ExcitingVideoListenerV2 extends ExcitingVideoListener {
    void onError(int errorCode, String errorMsg, JSONObject errorJson);
}
