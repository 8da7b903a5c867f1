package com.ss.android.excitingvideo;

import android.content.Context;

import org.json.JSONObject;

/** The host's ad event reporter: v1 events (tag/label) and v3 events (name + params). */
public interface IAdEventListener {
    void onAdEvent(Context context, String tag, String label, long adId, long extValue, String extJson,
                   JSONObject paramsJson, int adExtraData);

    void onAdEventV3(Context context, String event, JSONObject params);
}
