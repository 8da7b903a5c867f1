// Stand-in for the IES JsBridge SDK (com.bytedance.ies.web.jsbridge): the old-style bridge of one WebView.
// The page calls window.ToutiaoJSBridge.call(json); the host's handler runs the named method; answers and
// events go back through the page's ToutiaoJSBridge._handleMessageFromToutiao.
package com.bytedance.ies.web.jsbridge;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class IESJsBridge {
    public static final String INTERFACE_NAME = "ToutiaoJSBridge";

    /** Runs a page's call; returns false when no method has that name. */
    public interface MessageHandler {
        boolean handle(IESJsBridge bridge, JsMsg msg);
    }

    private final WebView webView;
    private MessageHandler handler;
    private final List<JSONObject> sent = new ArrayList<>();

    public IESJsBridge(WebView webView) {
        this.webView = webView;
    }

    public static IESJsBridge create(WebView webView) {
        IESJsBridge bridge = new IESJsBridge(webView);
        webView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void call(String json) {
                bridge.handleMessage(json);
            }
        }, INTERFACE_NAME);
        return bridge;
    }

    public WebView getWebView() {
        return webView;
    }

    public IESJsBridge setMessageHandler(MessageHandler handler) {
        this.handler = handler;
        return this;
    }

    /** Runs one call message; an unknown function is answered with code -2. */
    public boolean handleMessage(String json) {
        JsMsg msg = JsMsg.parse(json);
        if (msg == null || msg.func == null) {
            return false;
        }
        boolean handled = handler != null && handler.handle(this, msg);
        if (!handled && msg.callback_id != null) {
            JSONObject res = new JSONObject();
            try {
                res.put("code", -2);
            } catch (JSONException ignored) {
                // plain key
            }
            invokeJsCallback(msg.callback_id, res);
        }
        return handled;
    }

    /**
     * A url the page navigated to that belongs to the bridge: bytedance://dispatch_message/ (the page has queued
     * calls; they arrive through the call interface, so nothing more to do) or bytedance://<func>?params=<json>
     * (an old-style call, run here). Returns whether the url was the bridge's.
     */
    public boolean invokeJavaMethod(String url) {
        if (url == null) {
            return false;
        }
        android.net.Uri uri = android.net.Uri.parse(url);
        if (!"bytedance".equals(uri.getScheme()) || uri.getHost() == null) {
            return false;
        }
        if ("dispatch_message".equals(uri.getHost())) {
            return true;
        }
        JSONObject call = new JSONObject();
        try {
            call.put("func", uri.getHost());
            String params = uri.isHierarchical() ? uri.getQueryParameter("params") : null;
            call.put("params", params == null ? new JSONObject() : new JSONObject(params));
            String callbackId = uri.isHierarchical() ? uri.getQueryParameter("callback_id") : null;
            if (callbackId != null) {
                call.put("__callback_id", callbackId);
            }
        } catch (JSONException e) {
            return true;
        }
        handleMessage(call.toString());
        return true;
    }

    public void invokeJsCallback(String callbackId, JSONObject params) {
        send("callback", "__callback_id", callbackId, params);
    }

    public void sendJsEvent(String event, JSONObject params) {
        send("event", "__event_id", event, params);
    }

    private void send(String type, String idKey, String id, JSONObject params) {
        final JSONObject message = new JSONObject();
        try {
            message.put("__msg_type", type);
            message.put(idKey, id);
            message.put("__params", params == null ? new JSONObject() : params);
        } catch (JSONException ignored) {
            // plain keys
        }
        synchronized (sent) {
            sent.add(message);
        }
        if (webView == null) {
            return;
        }
        Runnable run = new Runnable() {
            @Override
            public void run() {
                webView.evaluateJavascript("javascript:ToutiaoJSBridge._handleMessageFromToutiao(" + message + ")", null);
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) run.run();
        else new Handler(Looper.getMainLooper()).post(run);
    }

    /** The messages sent to the page, oldest first. */
    public List<JSONObject> getSentMessages() {
        synchronized (sent) {
            return new ArrayList<>(sent);
        }
    }
}
