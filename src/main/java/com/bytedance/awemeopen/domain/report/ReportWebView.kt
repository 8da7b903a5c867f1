package com.bytedance.awemeopen.domain.report

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Bitmap
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * The report page (ReportDomain.openReportPage): a WebView that tells [callback] once the page has
 * loaded (onSuccess) or the main frame failed (onFailure with the WebView error code).
 */
@SuppressLint("SetJavaScriptEnabled", "ViewConstructor")
class ReportWebView(activity: Activity, private val callback: ReportCallback) : WebView(activity) {
    private var loaded = false
    private var failed = false

    init {
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
        webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                loaded = false
                failed = false
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                if (!failed) {
                    loaded = true
                    callback.onSuccess()
                }
            }

            override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                if (request?.isForMainFrame != false) {
                    failed = true
                    callback.onFailure(error?.errorCode ?: ERROR_UNKNOWN, error?.description?.toString() ?: "")
                }
            }
        }
    }

    /** True once the current page finished loading without a main-frame error. */
    fun isLoaded(): Boolean = loaded

    /** Goes back in the page's history; false when there is nothing to go back to. */
    fun handleBack(): Boolean {
        if (canGoBack()) {
            goBack()
            return true
        }
        return false
    }
}
