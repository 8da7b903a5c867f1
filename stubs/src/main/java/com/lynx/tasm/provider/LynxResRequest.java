// Stand-in for the Lynx renderer SDK (com.lynx): a request for a resource a template names.
package com.lynx.tasm.provider;

import java.util.HashMap;
import java.util.Map;

public class LynxResRequest {
    private final String url;
    private final String method;
    private final Map<String, String> headers;
    private final String extraData;

    public LynxResRequest(String url) {
        this(url, "GET", new HashMap<String, String>(), null);
    }

    public LynxResRequest(String url, String method, Map<String, String> headers, String extraData) {
        this.url = url;
        this.method = method;
        this.headers = headers;
        this.extraData = extraData;
    }

    public String getUrl() {
        return url;
    }

    public String getMethod() {
        return method;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public String getExtraData() {
        return extraData;
    }
}
