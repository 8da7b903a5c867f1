// Stand-in for the JsBridge SDK (com.bytedance.sdk.bridge): what a Lynx container offers the bridge in
// place of a WebView.
package com.bytedance.sdk.bridge.lynx;

import android.app.Activity;

public interface LynxBridgeHost {
    String getBridgeUrl();

    void loadUrl(String url);

    void evaluateJavascript(String script, Object callback);

    void addJavascriptInterface(Object obj, String name);

    Activity getActivity();
}
