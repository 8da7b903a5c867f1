package com.evsaria.android.base.videosettings;

import android.text.TextUtils;

import com.bytedance.common.utility.concurrent.TTExecutors;
import com.evsaria.android.business_utils.network.NetworkSender;

import org.json.JSONObject;

import java.util.Map;

/**
 * Fetches a video API url (a play-info url the data loader or the player built) off the main
 * thread and hands back its JSON: code 0 with the JSON, or -1 with null and the reason.
 */
class VideoUrlFetcher {

    void fetch(final String url, final Map<String, String> params, final PreloadResultCallback callback) {
        TTExecutors.getNormalExecutor().execute(new Runnable() {
            @Override
            public void run() {
                String body = NetworkSender.doGetForLite(url, null, params);
                if (TextUtils.isEmpty(body)) {
                    callback.onResult(null, -1, "empty response");
                    return;
                }
                try {
                    callback.onResult(new JSONObject(body), 0, null);
                } catch (Exception e) {
                    callback.onResult(null, -1, e.getMessage());
                }
            }
        });
    }
}
