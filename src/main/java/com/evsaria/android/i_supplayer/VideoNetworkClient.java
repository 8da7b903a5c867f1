package com.evsaria.android.i_supplayer;

import java.util.Map;

/** The host's HTTP client that the video data loader sends its requests through. */
public interface VideoNetworkClient {
    void request(String url, Map<String, String> params, NetworkCallback callback);
}
