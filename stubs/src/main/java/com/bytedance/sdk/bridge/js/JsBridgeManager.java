// Stand-in for the JsBridge SDK (com.bytedance.sdk.bridge): joins a WebView to the bridge. The page calls
// window.JS2NativeBridge.call('{"func":..., "params":{...}, "__callback_id":...}'); the answer comes back
// through the page's JSBridge._handleMessageFromApp.
package com.bytedance.sdk.bridge.js;

import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.bytedance.sdk.bridge.d;
import com.bytedance.sdk.bridge.js.spec.c;
import com.bytedance.sdk.bridge.model.BridgeResult;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsBridgeManager {
    public static final String INTERFACE_NAME = "JS2NativeBridge";

    private JsBridgeManager() {
    }

    public static void delegateJavaScriptInterface(final WebView webView) {
        webView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void call(String message) {
                handleMessage(webView, webView.getUrl(), message);
            }
        }, INTERFACE_NAME);
    }

    /** Runs one call message from the page at url; returns its context, which holds the answers. */
    public static c handleMessage(WebView webView, String url, String message) {
        String func;
        String callbackId;
        JSONObject params;
        try {
            JSONObject json = new JSONObject(message);
            func = json.optString("func");
            callbackId = json.optString("__callback_id");
            params = json.optJSONObject("params");
        } catch (JSONException e) {
            return null;
        }
        c context = new c(webView, callbackId, url);
        if (func.isEmpty()) {
            context.callback(BridgeResult.createErrorResult("no func"));
            return context;
        }
        d.a.call(func, params, context);
        return context;
    }
}
