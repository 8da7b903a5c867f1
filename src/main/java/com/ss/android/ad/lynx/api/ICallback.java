package com.ss.android.ad.lynx.api;

import org.json.JSONObject;

/** Answers a Lynx bridge call once with its result object ({"code", "msg", "data"}). */
public interface ICallback {
    void invoke(JSONObject result);
}
