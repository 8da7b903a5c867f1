// Stand-in for the WebX SDK (com.bytedance.webx.core.webview.WebViewContainer): a WebView whose extensions live in its
// ExtendableContext and whose WebViewClient is an extendable client the extensions listen on.
package com.bytedance.webx.core.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.bytedance.webx.context.ExtendableContext;
import com.bytedance.webx.core.webview.client.WebViewContainerClient;

public class WebViewContainer extends WebView {
    private final ExtendableContext extendableContext = new ExtendableContext(this);
    private final WebViewContainerClient extendableWebViewClient = new WebViewContainerClient();

    public WebViewContainer(Context context) {
        this(context, null);
    }

    public WebViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWebViewClient(extendableWebViewClient);
    }

    public ExtendableContext getExtendableContext() {
        return extendableContext;
    }

    public WebViewContainerClient getExtendableWebViewClient() {
        return extendableWebViewClient;
    }
}
