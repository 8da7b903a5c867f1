// Stand-in for the WebX SDK (com.bytedance.webx.core.webview.client.WebViewContainerClient): the container's
// WebViewClient; each callback goes to the listeners registered for it, highest priority first (a request is
// answered by the first listener that gives a response).
package com.bytedance.webx.core.webview.client;

import android.graphics.Bitmap;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bytedance.webx.AbsExtension;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WebViewContainerClient extends WebViewClient implements AbsExtension.IListenerOwner {
    private final Map<String, List<Object[]>> listeners = new HashMap<>();

    /** A listener's callbacks; what it does not override does nothing. */
    public abstract static class ListenerStub implements AbsExtension.IEventListener {
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            return null;
        }

        public void onPageFinished(WebView view, String url) {
        }

        public void onPageStarted(WebView view, String url, Bitmap favicon) {
        }

        public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
        }
    }

    @Override
    public synchronized void addListener(String event, AbsExtension.IEventListener listener, int priority) {
        List<Object[]> list = listeners.get(event);
        if (list == null) {
            list = new ArrayList<>();
            listeners.put(event, list);
        }
        int at = 0;
        while (at < list.size() && (Integer) list.get(at)[1] >= priority) at++;
        list.add(at, new Object[]{listener, priority});
    }

    private synchronized List<ListenerStub> of(String event) {
        List<ListenerStub> result = new ArrayList<>();
        List<Object[]> list = listeners.get(event);
        if (list != null) {
            for (Object[] entry : list) {
                if (entry[0] instanceof ListenerStub) result.add((ListenerStub) entry[0]);
            }
        }
        return result;
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        for (ListenerStub listener : of("shouldInterceptRequest")) {
            WebResourceResponse response = listener.shouldInterceptRequest(view, request);
            if (response != null) return response;
        }
        return super.shouldInterceptRequest(view, request);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        for (ListenerStub listener : of("onPageFinished")) listener.onPageFinished(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        for (ListenerStub listener : of("onPageStarted")) listener.onPageStarted(view, url, favicon);
    }

    @Override
    public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
        for (ListenerStub listener : of("doUpdateVisitedHistory")) listener.doUpdateVisitedHistory(view, url, isReload);
    }
}
