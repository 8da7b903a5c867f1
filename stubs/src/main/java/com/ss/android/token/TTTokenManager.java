// Stand-in for the token SDK (com.ss.android.token): keeps the signed-in session's token and gives the request
// headers that carry it to the app's own hosts (the API host and the hosts added from the share-cookie setting).
package com.ss.android.token;

import android.net.Uri;

import com.evsaria.android.business_utils.constants.NetworkConstants;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class TTTokenManager {
    public static final String HEADER_TOKEN = "X-Tt-Token";
    private static final Set<String> HOSTS = new LinkedHashSet<>();
    private static volatile String token = "";

    private TTTokenManager() {
    }

    /** Set by the account API when a session starts ("" when it ends). */
    public static void onSessionChanged(String sessionToken) {
        token = sessionToken == null ? "" : sessionToken;
    }

    public static String getXTTToken() {
        return token;
    }

    public static synchronized void addConfigHost(List<String> hosts) {
        if (hosts != null) {
            HOSTS.addAll(hosts);
        }
    }

    /** The token header for url when it goes to one of the app's hosts and a session exists; else null. */
    public static Map<String, String> addRequestHeader(String url) {
        if (url == null || token.isEmpty()) {
            return null;
        }
        String host = Uri.parse(url).getHost();
        if (host == null) {
            return null;
        }
        String apiHost = Uri.parse(NetworkConstants.getHttpsApiHost(false)).getHost();
        boolean known = host.equals(apiHost);
        synchronized (TTTokenManager.class) {
            for (String h : HOSTS) {
                known |= host.equals(h) || host.endsWith("." + h);
            }
        }
        if (!known) {
            return null;
        }
        Map<String, String> headers = new HashMap<>();
        headers.put(HEADER_TOKEN, token);
        return headers;
    }
}
