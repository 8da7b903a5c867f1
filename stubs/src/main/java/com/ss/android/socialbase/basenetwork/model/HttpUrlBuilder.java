// Stand-in for the socialbase network library (com.ss.android.socialbase.basenetwork.model.HttpUrlBuilder):
// appends encoded query params to a URL.
package com.ss.android.socialbase.basenetwork.model;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class HttpUrlBuilder {
    private final StringBuilder url;
    private boolean hasQuery;

    public HttpUrlBuilder(String url) {
        this.url = new StringBuilder(url == null ? "" : url);
        this.hasQuery = this.url.indexOf("?") >= 0;
    }

    public HttpUrlBuilder addParam(String name, String value) {
        char last = url.length() == 0 ? 0 : url.charAt(url.length() - 1);
        if (!hasQuery) {
            url.append('?');
            hasQuery = true;
        } else if (last != '?' && last != '&') {
            url.append('&');
        }
        url.append(encode(name)).append('=').append(encode(value));
        return this;
    }

    public String build() {
        return url.toString();
    }

    @Override
    public String toString() {
        return build();
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s == null ? "" : s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
