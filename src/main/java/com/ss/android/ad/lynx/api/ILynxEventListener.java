package com.ss.android.ad.lynx.api;

import org.json.JSONObject;

/** Sends events from native code into a shown ad template. */
public interface ILynxEventListener {
    void sendGlobalEvent(String eventName, JSONObject params);
}
