/*
 * Tracks the URLs a web view container navigates to. It hooks loadUrl on the container,
 * shouldOverrideUrlLoading and doUpdateVisitedHistory on its WebViewClient, and onProgressChanged
 * on its WebChromeClient. An outermost loadUrl starts a lazily created UrlRecorder or appends to
 * it, while client callbacks append only once a recorder exists. Boolean flags shared by all
 * listeners mark which hook is running, so nested calls through the listener chain record a URL
 * once. onCreateExtendable wires every hook at priority 500.
 */
package com.bytedance.webx.core.webview.navigation;

import android.os.Build;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import androidx.annotation.RequiresApi;

import com.bytedance.webx.AbsExtension;
import com.bytedance.webx.IExtension;
import com.bytedance.webx.history.UrlRecorder;
import com.bytedance.webx.core.webview.WebViewContainer;
import com.bytedance.webx.core.webview.client.WebChromeContainerClient;
import com.bytedance.webx.core.webview.client.WebViewContainerClient;

import java.util.Map;

/**
 * Navigation记录：拦截loadUrl、shouldOverrideUrlLoading、doUpdateVisitedHistory以及加载进度变化，用于跟踪地址。
 */

public class NavigationExtension extends AbsExtension<WebViewContainer> implements IExtension.IContainerExtension {

    /**
     * Null until the first outermost loadUrl, so URLs seen by the client callbacks before then are
     * dropped.
     */
    private UrlRecorder recorder;
    /**
     * Each re-entrancy flag is set while its hook's super call runs and is cleared in finally, so
     * an exception still resets it.
     */
    private boolean inLoadUrl = false;
    private boolean inLoadUrlWithHeaders = false;
    private boolean inShouldOverride = false;
    private boolean inShouldOverrideRequest = false;

    /**
     * Attached to the extendable WebViewClient; it reads and writes the outer recorder and flags
     * through the enclosing instance.
     */
    public class ClientExtension extends AbsExtension {

        /*
         * 记录到history的时机
         * 1. shouldOverride时，这里拿到的是接下来的地址，可认为是一次navigation。
         * 2. doUpdateVisitedHistory时，需要添加记录。
         */
        private WebViewContainerClient.ListenerStub clientListener = new WebViewContainerClient.ListenerStub() {
            @Override
            protected AbsExtension getExtension() {
                return ClientExtension.this;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Only the outermost call records: if either overload is already on the stack,
                // this call just passes through.
                boolean dispatchAppend = false;
                if (!inShouldOverride && !inShouldOverrideRequest) {
                    dispatchAppend = true;
                }
                inShouldOverride = true;
                try {
                    // super passes the call down the rest of the listener chain; a true result
                    // means the load is overridden, so no URL is appended.
                    boolean result = super.shouldOverrideUrlLoading(view, url);
                    if (dispatchAppend) {
                        if (!result) {
                            appendUrl(url);
                        }
                        resetRecord();
                    }
                    return result;
                } finally {
                    inShouldOverride = false;
                }
            }

            @Override
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                boolean dispatchAppend = false;
                // Same outermost-only rule as the String overload, using its own flag so nesting
                // is detected whichever overload runs first.
                if (!inShouldOverride && !inShouldOverrideRequest) {
                    dispatchAppend = true;
                }
                inShouldOverrideRequest = true;
                try {
                    boolean result = super.shouldOverrideUrlLoading(view, request);
                    if (dispatchAppend) {
                        if (!result) {
                            // The URL comes from the request's Uri, which this overload only gets
                            // from API 21 on, as the annotation requires.
                            String url = request.getUrl().toString();
                            appendUrl(url);
                        }
                        resetRecord();
                    }
                    return result;
                } finally {
                    inShouldOverrideRequest = false;
                }
            }

            @Override
            public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
                // Appended before passing on, with no re-entrancy check; appendUrl drops it if
                // loadUrl has not yet started a recorder.
                appendUrl(url);
                resetRecord();
                super.doUpdateVisitedHistory(view, url, isReload);
            }
        };

        @Override
        protected void onCreateExtendable(CreateHelper helper) {
            // One stub handles both client methods, so it is registered under each name.
            register("shouldOverrideUrlLoading", clientListener, 500);
            register("doUpdateVisitedHistory", clientListener, 500);
        }
    }

    /**
     * Attached to the extendable WebChromeClient; calls resetRecord on each progress change before
     * forwarding it.
     */
    public class ProgressExtension extends AbsExtension {

        /*
         * 页面加载进度变化时调用resetRecord。
         */
        private WebChromeContainerClient.ListenerStub progressListener = new WebChromeContainerClient.ListenerStub() {
            @Override
            protected AbsExtension getExtension() {
                return ProgressExtension.this;
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                resetRecord();
                super.onProgressChanged(view, newProgress);
            }
        };

        @Override
        protected void onCreateExtendable(CreateHelper helper) {
            register("onProgressChanged", progressListener, 500);
        }
    }

    /**
     * 加载时，我们来决定下是否要记录这条地址
     */
    private WebViewContainer.ListenerStub loadUrlListener = new WebViewContainer.ListenerStub() {
        @Override
        protected AbsExtension getExtension() {
            return NavigationExtension.this;
        }

        /*
         * 防止重入：已经在loadUrl中时，就不再触发记录。
         */
        @Override
        public void loadUrl(String url) {
            // The check covers both overloads, so loadUrl(url) reached from inside loadUrl(url,
            // headers), or the reverse, records nothing more.
            boolean dispatchLoad = !inLoadUrl && !inLoadUrlWithHeaders;
            inLoadUrl = true;
            try {
                if (dispatchLoad) {
                    // Recorded before super so the URL is captured even if a later listener in the
                    // chain throws.
                    recordUrl(url);
                }
                super.loadUrl(url);
                if (dispatchLoad) {
                    resetRecord();
                }
            } finally {
                inLoadUrl = false;
            }
        }

        @Override
        public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
            // Same outermost-only rule as the one-argument overload, tracked with its own flag.
            boolean dispatchLoad = !inLoadUrl && !inLoadUrlWithHeaders;
            inLoadUrlWithHeaders = true;
            try {
                if (dispatchLoad) {
                    recordUrl(url);
                }
                super.loadUrl(url, additionalHttpHeaders);
                if (dispatchLoad) {
                    resetRecord();
                }
            } finally {
                inLoadUrlWithHeaders = false;
            }
        }
    };


    /**
     * The first call creates a UrlRecorder with the extension's context and starts it at url;
     * every later call appends to that same recorder.
     */
    private void recordUrl(String url) {
        if (recorder == null) {
            recorder = new UrlRecorder(getContext());
            recorder.start(url);
        } else {
            recorder.append(url);
        }
    }

    private void appendUrl(String url) {
        if (recorder != null) {
            recorder.append(url);
        }
    }

    private void resetRecord() {

    }

    @Override
    protected void onCreateExtendable(CreateHelper helper) {
        // Client-side hooks go through the container's extendable WebViewClient and
        // WebChromeClient, while the container's own loadUrl is hooked directly below.
        helper.bindExtension(getExtendable().getExtendableWebViewClient(), new ClientExtension());
        helper.bindExtension(getExtendable().getExtendableWebChromeClient(), new ProgressExtension());
        register("loadUrl", loadUrlListener, 500);
    }
}
