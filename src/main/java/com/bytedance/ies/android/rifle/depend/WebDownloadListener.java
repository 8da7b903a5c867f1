package com.bytedance.ies.android.rifle.depend;

import android.webkit.DownloadListener;
import android.webkit.WebView;

/**
 * The download listener WebDownloadHandler sets on a container's WebView: each download the page
 * starts goes to the handler's confirm-and-download flow.
 */
class WebDownloadListener implements DownloadListener {
    private final WebView webView;
    private final WebDownloadHandler handler;

    WebDownloadListener(WebView webView, WebDownloadHandler handler) {
        this.webView = webView;
        this.handler = handler;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
        // The handler's Kotlin parameters are non-null; a WebView may report no URL or user agent.
        handler.confirmAndDownload(url == null ? "" : url, contentDisposition, mimeType, userAgent == null ? "" : userAgent);
    }

}
