// Stand-in for TTNet (com.bytedance.frameworks.baselib.network.http.util.UrlUtils): splits a URL into base, path and query.
package com.bytedance.frameworks.baselib.network.http.util;

import android.util.Pair;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.util.Map;

public final class UrlUtils {
    private UrlUtils() {
    }

    /**
     * Moves the query parameters of url into queryMap (decoded, in order) and returns
     * ("scheme://authority", "/path").
     */
    public static Pair<String, String> parseUrl(String url, Map<String, String> queryMap) throws IOException {
        URI uri;
        try {
            uri = new URI(url);
        } catch (URISyntaxException e) {
            throw new IOException("bad url: " + url, e);
        }
        if (uri.getScheme() == null || uri.getRawAuthority() == null) {
            throw new IOException("not an absolute url: " + url);
        }
        String rawQuery = uri.getRawQuery();
        if (rawQuery != null && queryMap != null) {
            for (String pair : rawQuery.split("&")) {
                if (pair.isEmpty()) {
                    continue;
                }
                int eq = pair.indexOf('=');
                String name = eq >= 0 ? pair.substring(0, eq) : pair;
                String value = eq >= 0 ? pair.substring(eq + 1) : "";
                queryMap.put(decode(name), decode(value));
            }
        }
        String path = uri.getRawPath() == null || uri.getRawPath().isEmpty() ? "/" : uri.getRawPath();
        return new Pair<>(uri.getScheme() + "://" + uri.getRawAuthority(), path);
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }
}
