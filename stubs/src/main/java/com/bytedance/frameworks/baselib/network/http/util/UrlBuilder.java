// Stand-in for TTNet (com.bytedance.frameworks.baselib.network.http.util.UrlBuilder): appends encoded query params to a URL.
package com.bytedance.frameworks.baselib.network.http.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class UrlBuilder {
    private final String url;
    private final List<String[]> params = new ArrayList<>();

    public UrlBuilder(String url) {
        this.url = url;
    }

    public void addParam(String name, String value) {
        params.add(new String[]{name, value});
    }

    public void addParam(String name, int value) {
        addParam(name, String.valueOf(value));
    }

    public void addParam(String name, long value) {
        addParam(name, String.valueOf(value));
    }

    public String build() {
        if (params.isEmpty()) {
            return url;
        }
        StringBuilder query = new StringBuilder();
        for (String[] param : params) {
            if (query.length() > 0) {
                query.append('&');
            }
            query.append(encode(param[0])).append('=').append(encode(param[1]));
        }
        String base = url == null ? "" : url;
        int hash = base.indexOf('#');
        String fragment = hash >= 0 ? base.substring(hash) : "";
        base = hash >= 0 ? base.substring(0, hash) : base;
        char joiner = base.indexOf('?') < 0 ? '?' : (base.endsWith("?") || base.endsWith("&") ? '\0' : '&');
        return base + (joiner == '\0' ? "" : String.valueOf(joiner)) + query + fragment;
    }

    @Override
    public String toString() {
        return build();
    }

    static String encode(String s) {
        try {
            return URLEncoder.encode(s == null ? "" : s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
