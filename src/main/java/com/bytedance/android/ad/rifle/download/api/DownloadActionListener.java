/*
 * Declares the callbacks through which downloads are carried out for an AdDownloadInfo2. They
 * cover starting a download with or without event and controller configs, handling clicks and
 * events for a model, taking a batch of extra JSON, and reset and release hooks.
 */
package com.bytedance.android.ad.rifle.download.api;

import android.content.Context;

import com.ss.android.downloadad.api.download.AdDownloadController;
import com.ss.android.downloadad.api.download.AdDownloadEventConfig;
import com.ss.android.downloadad.api.download.AdDownloadModel;

import org.json.JSONArray;
import org.json.JSONObject;

public interface DownloadActionListener {

    /**
     * The model, event config and controller types match what AdDownloadInfo2's three build
     * methods return.
     */
    void startDownload(final Context context,
                       AdDownloadModel model,
                       final AdDownloadEventConfig downloadEventConfig,
                       final AdDownloadController downloadController,
                       final JSONObject extra,
                       final AdDownloadInfo2 info);

    void startDownloadNoConfig(
            final Context context,
            final AdDownloadModel model,
            final JSONObject extra,
            final AdDownloadInfo2 info);

    void handleDownloadClick(
            final AdDownloadModel model,
            final JSONObject extra);

    void onBatchReady(final JSONArray extraJsonArray);

    void release();

    void handleDownloadEvent(
            final AdDownloadModel model,
            final JSONObject extra);

    void reset();
}
