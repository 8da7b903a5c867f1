package com.ss.android.ad.splashapi.core.track;

import android.view.View;

import org.json.JSONObject;

import java.util.List;

/**
 * Sends a splash ad's third-party tracking urls through the host: on show (expose), click, play
 * and play over (the form BDASplashTrackManager forwards).
 */
public interface ISplashAdTracker {
    void onC2SExpose(View view, long adid, List<String> urls, String logExtra, boolean isStandard, long nonStdAdid, JSONObject adExtJson);

    void onC2SClick(View view, long adid, List<String> urls, String logExtra, boolean isStandard, long nonStdAdid, JSONObject adExtJson);

    void onC2SPlay(View view, long adid, List<String> urls, String logExtra, boolean isStandard, long nonStdAdid, JSONObject adExtJson);

    void onC2SPlayOver(View view, long adid, List<String> urls, String logExtra, boolean isStandard, long nonStdAdid, JSONObject adExtJson);
}
