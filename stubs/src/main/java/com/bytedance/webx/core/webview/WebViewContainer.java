// Stand-in for the WebX SDK (com.bytedance.webx.core.webview.WebViewContainer): a WebView that extensions extend. Its
// loadUrl calls run the "loadUrl" listener stubs first; its WebViewClient and WebChromeClient are extendable too.
package com.bytedance.webx.core.webview;

import android.content.Context;
import android.webkit.WebView;

import com.bytedance.webx.AbsListenerStub;
import com.bytedance.webx.Extendable;
import com.bytedance.webx.context.ExtendableContext;
import com.bytedance.webx.core.webview.client.WebChromeContainerClient;
import com.bytedance.webx.core.webview.client.WebViewContainerClient;

import java.util.Map;

public class WebViewContainer extends WebView implements Extendable {
    private final ListenerChain chain = new ListenerChain();
    private final WebViewContainerClient webViewClient = new WebViewContainerClient(this);
    private final WebChromeContainerClient webChromeClient = new WebChromeContainerClient(this);
    private final ExtendableContext extendableContext = new ExtendableContext(this);

    public WebViewContainer(Context context) {
        super(context);
        super.setWebViewClient(webViewClient);
        super.setWebChromeClient(webChromeClient);
    }

    public ExtendableContext getExtendableContext() {
        return extendableContext;
    }

    public WebViewContainerClient getExtendableWebViewClient() {
        return webViewClient;
    }

    public WebChromeContainerClient getExtendableWebChromeClient() {
        return webChromeClient;
    }

    @Override
    public ListenerChain getListenerChain() {
        return chain;
    }

    @Override
    public Context getContainerContext() {
        return getContext();
    }

    @Override
    public void loadUrl(String url) {
        AbsListenerStub first = chain.first("loadUrl");
        if (first instanceof ListenerStub) {
            ((ListenerStub) first).loadUrl(url);
        } else {
            super.loadUrl(url);
        }
    }

    @Override
    public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        AbsListenerStub first = chain.first("loadUrl");
        if (first instanceof ListenerStub) {
            ((ListenerStub) first).loadUrl(url, additionalHttpHeaders);
        } else {
            super.loadUrl(url, additionalHttpHeaders);
        }
    }

    /** A "loadUrl" listener: its super calls go on to the next stub, the last to the WebView's own load. */
    public abstract static class ListenerStub extends AbsListenerStub {
        public void loadUrl(String url) {
            AbsListenerStub next = nextOf("loadUrl");
            if (next instanceof ListenerStub) {
                ((ListenerStub) next).loadUrl(url);
            } else {
                ((WebViewContainer) getExtension().getExtendable()).superLoadUrl(url, null);
            }
        }

        public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
            AbsListenerStub next = nextOf("loadUrl");
            if (next instanceof ListenerStub) {
                ((ListenerStub) next).loadUrl(url, additionalHttpHeaders);
            } else {
                ((WebViewContainer) getExtension().getExtendable()).superLoadUrl(url, additionalHttpHeaders);
            }
        }
    }

    private void superLoadUrl(String url, Map<String, String> additionalHttpHeaders) {
        if (additionalHttpHeaders == null) {
            super.loadUrl(url);
        } else {
            super.loadUrl(url, additionalHttpHeaders);
        }
    }
}
