// Stand-in for the CJPay payment SDK (com.android.ttcjpaysdk.ttcjpayapi): the host's listener.
package com.android.ttcjpaysdk.ttcjpayapi;

import android.webkit.WebView;

import org.json.JSONObject;

import java.lang.ref.WeakReference;
import java.util.Map;

public interface TTCJPayObserver {
    void onPayCallback(TTCJPayResult result);

    void onEvent(String event, Map<String, String> params);

    void onMonitor(String service, int status, JSONObject extra);

    void onWebViewInit(WeakReference<WebView> webView);
}
