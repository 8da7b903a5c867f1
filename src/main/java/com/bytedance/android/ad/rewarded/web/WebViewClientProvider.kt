/*
 * Every callback takes a nullable view and url, so an implementation must handle nulls.
 */
package com.bytedance.android.ad.rewarded.web

import android.graphics.Bitmap
import android.webkit.WebView

/** Page events of a reward ad's web container. */
interface WebViewClientProvider {
    fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?)

    fun onPageFinished(view: WebView?, url: String?)

    /**
     * This has the same code and message shape as onReceivedHttpError.
     */
    fun onReceivedError(view: WebView?, url: String?, errorCode: Int, errorMsg: String?)

    fun onReceivedHttpError(view: WebView?, url: String?, errorCode: Int, errorMsg: String?)

    fun onReceivedTitle(view: WebView?, title: String?)
}
