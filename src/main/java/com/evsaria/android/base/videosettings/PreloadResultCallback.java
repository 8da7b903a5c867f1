package com.evsaria.android.base.videosettings;

import org.json.JSONObject;

/** The answer of a video request: the JSON (null on failure), a code (0 ok) and an error message. */
public interface PreloadResultCallback {
    void onResult(JSONObject json, int code, String errorMsg);
}
