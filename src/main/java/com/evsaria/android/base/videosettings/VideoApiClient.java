package com.evsaria.android.base.videosettings;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.evsaria.android.business_utils.constants.NetworkConstants;
import com.evsaria.android.i_supplayer.NetworkCallback;

import org.json.JSONObject;

import java.util.Map;

/**
 * The video play API on the app's API host: the play-info url of a video id (with the engine's
 * params, the API type and the play-auth token), and fetching such a url. The host is the app's
 * unless the video settings give another (setApiHost, shared by every client).
 */
public class VideoApiClient {
    public static final VideoApiClient INSTANCE = new VideoApiClient();
    private static final String PLAY_INFO_PATH = "bds/video/play_info/";
    private static volatile String apiHost;

    public void setApiHost(String host) {
        if (TextUtils.isEmpty(host)) {
            return;
        }
        apiHost = host.endsWith("/") ? host : host + "/";
    }

    private static String host() {
        String host = apiHost;
        return host != null ? host : NetworkConstants.getApiHostWithSlash();
    }

    /** The play-info url of the video id proto; null when there is no id. */
    public String requestApi(String proto, Map params, Context context, int type, String token) {
        if (TextUtils.isEmpty(proto)) {
            return null;
        }
        Uri.Builder builder = Uri.parse(host() + PLAY_INFO_PATH).buildUpon().appendQueryParameter("video_id", proto);
        if (params != null) {
            for (Object key : params.keySet()) {
                builder.appendQueryParameter(String.valueOf(key), String.valueOf(params.get(key)));
            }
        }
        builder.appendQueryParameter("api_type", String.valueOf(type));
        if (!TextUtils.isEmpty(token)) {
            builder.appendQueryParameter("play_auth_token", token);
        }
        return builder.build().toString();
    }

    public void requestWithCallback(String url, final NetworkCallback callback) {
        new VideoUrlFetcher().fetch(url, null, new PreloadResultCallback() {
            @Override
            public void onResult(JSONObject json, int code, String errorMsg) {
                callback.onResponse(json, code, errorMsg);
            }
        });
    }
}
