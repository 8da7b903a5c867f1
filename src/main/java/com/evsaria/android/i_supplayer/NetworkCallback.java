package com.evsaria.android.i_supplayer;

import org.json.JSONObject;

/** Answer of a player network request: the JSON (null on failure), a code and an error message. */
public interface NetworkCallback {
    void onResponse(JSONObject json, int code, String errorMessage);
}
