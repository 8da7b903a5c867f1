// Stand-in for the WebX SDK (com.bytedance.webx.core.webview.client.WebChromeContainerClient): the extendable
// WebChromeClient of a WebViewContainer: progress changes run the "onProgressChanged" listener stubs in priority order.
package com.bytedance.webx.core.webview.client;

import android.content.Context;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.bytedance.webx.AbsListenerStub;
import com.bytedance.webx.Extendable;
import com.bytedance.webx.core.webview.WebViewContainer;

public class WebChromeContainerClient extends WebChromeClient implements Extendable {
    private final ListenerChain chain = new ListenerChain();
    private final WebViewContainer container;

    public WebChromeContainerClient(WebViewContainer container) {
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
    public void onProgressChanged(WebView view, int newProgress) {
        AbsListenerStub first = chain.first("onProgressChanged");
        if (first instanceof ListenerStub) {
            ((ListenerStub) first).onProgressChanged(view, newProgress);
        }
    }

    /** A progress listener: its super call goes on to the next stub. */
    public abstract static class ListenerStub extends AbsListenerStub {
        public void onProgressChanged(WebView view, int newProgress) {
            AbsListenerStub next = nextOf("onProgressChanged");
            if (next instanceof ListenerStub) {
                ((ListenerStub) next).onProgressChanged(view, newProgress);
            }
        }
    }
}
