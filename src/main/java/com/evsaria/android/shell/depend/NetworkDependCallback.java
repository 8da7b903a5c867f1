package com.evsaria.android.shell.depend;

import java.util.Map;

/**
 * What the app's start-up gives the network layer's depend adapter: where share-cookie host changes go, and
 * the privacy filter for common params.
 */
public interface NetworkDependCallback {
    /** shareCookieHosts: the hosts sharing cookies, comma separated. */
    void onShareCookieConfigUpdated(String shareCookieHosts);

    /** Returns the params that may be sent (privacy filtered). */
    Map<String, String> filterCommonParams(Map<String, String> commonParams);
}
