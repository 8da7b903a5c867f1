// Stand-in for the drama SDK's (com.bytedance.sdk.djx.core.net.request) request helpers: the main-thread handler
// that answers are posted on, and the SDK's headers and params added to a request's own.
package com.bytedance.sdk.djx.core.net.request;

import android.os.Handler;
import android.os.Looper;

import com.bytedance.sdk.djx.net.UserAgentHelper;

import com.ss.android.socialbase.basenetwork.model.HttpHeader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class RequestUtils {
    public static final Handler handler = new Handler(Looper.getMainLooper());

    private RequestUtils() {
    }

    /** The request's headers as a list, with the SDK's User-Agent unless the request sets its own. */
    public static List<HttpHeader> buildHeaders(Map<String, String> headers) {
        List<HttpHeader> all = new ArrayList<>();
        if (headers == null || !headers.containsKey("User-Agent")) {
            all.add(new HttpHeader("User-Agent", UserAgentHelper.getUserAgent()));
        }
        if (headers != null) {
            for (Map.Entry<String, String> e : headers.entrySet()) {
                all.add(new HttpHeader(e.getKey(), e.getValue()));
            }
        }
        return all;
    }

    public static Map<String, String> buildParams(Map<String, String> params) {
        Map<String, String> all = new HashMap<>();
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (e.getKey() != null && e.getValue() != null) {
                    all.put(e.getKey(), e.getValue());
                }
            }
        }
        return all;
    }
}
