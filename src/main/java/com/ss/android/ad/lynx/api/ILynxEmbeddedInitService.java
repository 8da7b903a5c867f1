/*
 * Drives one embedded web container: it is built with createWebView or createEmbeddedContentView,
 * then navigated with loadUrl, goBack and reload, sent script events, shown, hidden or muted, and
 * finally torn down with release. The WebEventCallback passed at creation receives the container's
 * events.
 */
package com.ss.android.ad.lynx.api;

import android.app.Activity;
import android.view.View;

import com.bytedance.android.ad.rewarded.web.WebContainer;
import com.bytedance.android.ad.rewarded.web.WebViewClientProvider;
import com.bytedance.android.ad.rewarded.web.WebEventCallback;
import com.bytedance.android.ad.rewarded.web.OverScrollListener;

import org.json.JSONException;
import org.json.JSONObject;

public interface ILynxEmbeddedInitService {

    WebContainer createWebView(Activity activity, String url, String taskKey,
                               JSONObject context, boolean needCommonParam, WebEventCallback webviewEventCallback);

    /**
     * Declares JSONException, so every caller has to handle or rethrow it.
     */
    void setInterceptEvent(String interceptEvent)throws JSONException;

    void setWebViewClient(WebViewClientProvider client);

    void setOverScrollByChangeListener(OverScrollListener listener);

    String getCurUrl();

    View createEmbeddedContentView(JSONObject context, boolean needCommonParam, WebEventCallback callback);


    /**
     * Returns a boolean result to the caller instead of acknowledging through a callback.
     */
    boolean sendJsEvent(String eventName, JSONObject data);

    void setUserVisible(boolean visible);

    void setMuted(boolean muted);

    boolean canGoBack();

    void loadUrl(String url);

    boolean goBack();

    boolean reload();

    void release();

}
