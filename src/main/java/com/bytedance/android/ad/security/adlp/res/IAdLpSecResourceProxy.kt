/*
 * Contract between the WebView client extension and the security logic: lifecycle and request
 * callbacks come in, and the API-level annotations mark which callbacks need KitKat or Lollipop.
 */
package com.bytedance.android.ad.security.adlp.res

import android.annotation.SuppressLint
import android.os.Build
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import androidx.annotation.RequiresApi

internal interface IAdLpSecResourceProxy {

    /**
     * Receives the response already produced upstream, possibly null, and returns the one to
     * serve.
     */
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    fun interceptRequest(
        webView: WebView?,
        request: WebResourceRequest?,
        response: WebResourceResponse?
    ): WebResourceResponse?

    @SuppressLint("AddJavascriptInterface")
    fun injectBridge(webView: WebView)

    fun onUrlVisited(webView: WebView?, url: String?)

    @RequiresApi(Build.VERSION_CODES.KITKAT)
    fun onPageFinished(webView: WebView?)

    @RequiresApi(Build.VERSION_CODES.KITKAT)
    fun onPageStarted(webView: WebView?)

    fun cleanup(webView: WebView)

    /**
     * uploadSize defaults to -1 when no size is supplied.
     */
    class UploadFileStatusException(
        val success: Boolean,
        val abort: Boolean = false,
        val uploadSize: Long = -1
    ) : Exception()

}
