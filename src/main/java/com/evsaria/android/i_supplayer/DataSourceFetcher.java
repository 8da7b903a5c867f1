package com.evsaria.android.i_supplayer;

import java.util.Map;

/** Builds the play-API URL of a video and fetches play-auth data for the player. */
public interface DataSourceFetcher {
    /** The play-API URL for the video (proto), given the engine's params, an API type and the play-auth token. */
    String requestApi(String proto, Map<String, String> params, int type, String token);

    /** Requests url and hands the answer to callback. */
    void requestWithCallback(String url, NetworkCallback callback);
}
