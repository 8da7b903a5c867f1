// Stand-in for the WebX SDK (com.bytedance.webx.core.webview.client.WebViewContainerClient): the extendable
// WebViewClient of a WebViewContainer: navigation and history callbacks run the listener stubs registered for them,
// highest priority first, before the plain WebViewClient behaviour.
package com.bytedance.webx.core.webview.client;

import android.content.Context;
import android.graphics.Bitmap;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bytedance.webx.AbsListenerStub;
import com.bytedance.webx.Extendable;
import com.bytedance.webx.core.webview.WebViewContainer;

public class WebViewContainerClient extends WebViewClient implements Extendable {
    private final ListenerChain chain = new ListenerChain();
    private final WebViewContainer container;

    public WebViewContainerClient(WebViewContainer container) {
        this.container = container;
    }

    @Override
    public ListenerChain getListenerChain() {
        return chain;
    }

    @Override
    public Context getContainerContext() {
        return container.getContext();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        AbsListenerStub first = chain.first("shouldOverrideUrlLoading");
        return first instanceof ListenerStub
                ? ((ListenerStub) first).shouldOverrideUrlLoading(view, url)
                : super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        AbsListenerStub first = chain.first("shouldOverrideUrlLoading");
        return first instanceof ListenerStub
                ? ((ListenerStub) first).shouldOverrideUrlLoading(view, request)
                : super.shouldOverrideUrlLoading(view, request);
    }

    @Override
    public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
        AbsListenerStub first = chain.first("doUpdateVisitedHistory");
        if (first instanceof ListenerStub) {
            ((ListenerStub) first).doUpdateVisitedHistory(view, url, isReload);
        } else {
            super.doUpdateVisitedHistory(view, url, isReload);
        }
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        AbsListenerStub first = chain.first("shouldInterceptRequest");
        return first instanceof ListenerStub
                ? ((ListenerStub) first).shouldInterceptRequest(view, request)
                : super.shouldInterceptRequest(view, request);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        AbsListenerStub first = chain.first("onPageStarted");
        if (first instanceof ListenerStub) {
            ((ListenerStub) first).onPageStarted(view, url, favicon);
        } else {
            super.onPageStarted(view, url, favicon);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        AbsListenerStub first = chain.first("onPageFinished");
        if (first instanceof ListenerStub) {
            ((ListenerStub) first).onPageFinished(view, url);
        } else {
            super.onPageFinished(view, url);
        }
    }

    /** A client listener: its super calls go on to the next stub of the event, the last to WebViewClient's own. */
    public abstract static class ListenerStub extends AbsListenerStub {
        private WebViewContainerClient client() {
            return (WebViewContainerClient) getExtension().getExtendable();
        }

        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            AbsListenerStub next = nextOf("shouldOverrideUrlLoading");
            return next instanceof ListenerStub
                    ? ((ListenerStub) next).shouldOverrideUrlLoading(view, url)
                    : client().baseShouldOverride(view, url, null);
        }

        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            AbsListenerStub next = nextOf("shouldOverrideUrlLoading");
            return next instanceof ListenerStub
                    ? ((ListenerStub) next).shouldOverrideUrlLoading(view, request)
                    : client().baseShouldOverride(view, null, request);
        }

        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            AbsListenerStub next = nextOf("shouldInterceptRequest");
            return next instanceof ListenerStub ? ((ListenerStub) next).shouldInterceptRequest(view, request) : null;
        }

        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            AbsListenerStub next = nextOf("onPageStarted");
            if (next instanceof ListenerStub) {
                ((ListenerStub) next).onPageStarted(view, url, favicon);
            }
        }

        public void onPageFinished(WebView view, String url) {
            AbsListenerStub next = nextOf("onPageFinished");
            if (next instanceof ListenerStub) {
                ((ListenerStub) next).onPageFinished(view, url);
            }
        }

        public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
            AbsListenerStub next = nextOf("doUpdateVisitedHistory");
            if (next instanceof ListenerStub) {
                ((ListenerStub) next).doUpdateVisitedHistory(view, url, isReload);
            }
        }
    }

    private boolean baseShouldOverride(WebView view, String url, WebResourceRequest request) {
        return request == null ? super.shouldOverrideUrlLoading(view, url) : super.shouldOverrideUrlLoading(view, request);
    }
}
