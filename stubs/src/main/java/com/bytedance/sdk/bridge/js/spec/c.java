// Stand-in for the JsBridge SDK (com.bytedance.sdk.bridge): the context of a call from a web page: its WebView, the page URL and the call's callback id. Answers go
// back to the page through the WebView (obfuscated name).
package com.bytedance.sdk.bridge.js.spec;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.webkit.WebView;

import com.bytedance.sdk.bridge.model.BridgeResult;
import com.bytedance.sdk.bridge.model.IBridgeContext;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class c implements IBridgeContext {
    private final WebView webView;
    private final String callbackId;
    private final String url;
    private final List<BridgeResult> results = new ArrayList<>();

    public c(WebView webView, String callbackId, String url) {
        this.webView = webView;
        this.callbackId = callbackId;
        this.url = url;
    }

    /** The WebView that made the call. */
    public WebView a() {
        return webView;
    }

    /** Where events for this call go: the same WebView. */
    public WebView b() {
        return webView;
    }

    /** The name answers are sent under: the call's callback id. */
    public String e() {
        return callbackId;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public Activity getActivity() {
        Context context = webView == null ? null : webView.getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    @Override
    public void callback(BridgeResult result) {
        if (result == null) return;
        synchronized (results) {
            results.add(result);
        }
        JSONObject message = new JSONObject();
        try {
            message.put("__msg_type", "callback");
            message.put("__callback_id", callbackId);
            message.put("__params", result.toJSON());
        } catch (JSONException ignored) {
            // plain keys
        }
        JsbridgeEventHelper.deliver(webView, message);
    }

    /** The answers sent for this call, oldest first. */
    public List<BridgeResult> getResults() {
        synchronized (results) {
            return new ArrayList<>(results);
        }
    }
}
