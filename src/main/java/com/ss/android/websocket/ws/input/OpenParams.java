/*
 * Immutable URL and extra-parameter pair handed to WebSocketInst.open. getUrl returns the stored
 * URL unless WebSocketInst.isBoeEnable is set, in which case the host is rewritten to carry the
 * staging proxy suffix.
 */
package com.ss.android.websocket.ws.input;

import android.text.TextUtils;
import android.util.Log;

import com.ss.android.websocket.ws.WebSocketInst;

import java.net.URI;

public class OpenParams {
    private final String mUrl;
    private final String mExtraParams;

    public OpenParams(String url, String extraParams) {
        mUrl = url;
        mExtraParams = extraParams;
    }

    public String getUrl() {
        if (!WebSocketInst.isBoeEnable()) {
            return mUrl;
        }
        return getBoeUrl();
    }

    public String getExtraParams() {
        return mExtraParams;
    }

    private String getBoeUrl() {
        String src = mUrl;
        if (TextUtils.isEmpty(src)) {
            return src;
        }
        String dest = src;
        try {
            URI uri = URI.create(src);
            // Hosts already ending in the suffix are left alone, so repeated calls don't stack it;
            // otherwise host H becomes H followed by the suffix.
            if (uri != null && !TextUtils.isEmpty(uri.getHost()) && !uri.getHost().endsWith(".staging-proxy.example")) {
                dest = src.replaceFirst(uri.getHost(), uri.getHost() + ".staging-proxy.example");
            }
            Log.d("OpenParams", "boeWsUrl:" + dest);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return dest;
    }
}
