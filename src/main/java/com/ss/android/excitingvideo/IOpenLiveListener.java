package com.ss.android.excitingvideo;

import android.app.Activity;

import com.ss.android.excitingvideo.model.LiveAd;

import org.json.JSONObject;

/** The host's live-room opener (older form of ILiveService, adapted by OpenLiveListenerCompat). */
public interface IOpenLiveListener {
    boolean isLivePluginEnable();

    void openLive(Activity activity, LiveAd liveAd, JSONObject params);
}
