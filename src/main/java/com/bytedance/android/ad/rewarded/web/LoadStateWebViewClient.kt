/*
 * Turns raw WebView callbacks into one start, success or error event per page load, and forwards
 * every callback to the optional wrapped client first. Errors seen during a load are stored and
 * reported only when the page finishes. The loadFinished flag stops a second onPageFinished from
 * reporting again until onPageStarted clears it. Callbacks for about:blank are forwarded but
 * otherwise ignored, so they neither start nor finish a load.
 */
package com.bytedance.android.ad.rewarded.web

import android.graphics.Bitmap
import android.webkit.WebView

/**
 * 页面加载状态webview client
 */
abstract class LoadStateWebViewClient(
    val client: WebViewClientProvider? = null
) : WebViewClientProvider {

    private var loadFinished = false
    private var loadError: LoadError? = null

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        client?.onPageStarted(view, url, favicon)
        if (isBlankPage(url)) {
            return
        }
        loadFinished = false
        onLoadStart(view, url)
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        client?.onPageFinished(view, url)
        if (isBlankPage(url)) {
            return
        }
        if (!loadFinished) {
            loadFinished = true
            // Reads and clears the pending error in one step, so a reported error is not reported
            // again on a later finish.
            val error = loadError.also { loadError = null }
            if (error == null) {
                onLoadSuccess(view, url)
            } else {
                onLoadError(view, url, error.code, error.msg)
            }
        }
    }

    override fun onReceivedError(view: WebView?, url: String?, errorCode: Int, errorMsg: String?) {
        client?.onReceivedError(view, url, errorCode, errorMsg)
        if (isBlankPage(url)) {
            return
        }
        // A later error overwrites an earlier one, so only the last error before finish is
        // reported.
        loadError = LoadError(errorCode, errorMsg)
    }

    override fun onReceivedHttpError(
        view: WebView?,
        url: String?,
        errorCode: Int,
        errorMsg: String?
    ) {
        client?.onReceivedHttpError(view, url, errorCode, errorMsg)
        if (isBlankPage(url)) {
            return
        }
        loadError = LoadError(errorCode, errorMsg)
    }

    override fun onReceivedTitle(view: WebView?, title: String?) {
        client?.onReceivedTitle(view, title)
    }

    /**
     * 页面开始加载
     */
    abstract fun onLoadStart(view: WebView?, url: String?)

    /**
     * 页面加载成功
     */
    abstract fun onLoadSuccess(view: WebView?, url: String?)

    /**
     * 页面加载失败
     */
    abstract fun onLoadError(view: WebView?, url: String?, errorCode: Int, errorMsg: String?)

    private fun isBlankPage(url: String?): Boolean {
        url ?: return false
        return url == "about:blank"
    }

    data class LoadError(
        val code: Int,
        val msg: String?,
    ) {
        override fun toString(): String = "Error(code=$code, msg=$msg)"
    }
}
