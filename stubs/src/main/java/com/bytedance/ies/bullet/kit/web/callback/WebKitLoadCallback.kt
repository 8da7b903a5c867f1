// Stand-in for the Bullet hybrid-container SDK (com.bytedance.ies.bullet): told how a web page load went.
package com.bytedance.ies.bullet.kit.web.callback

import android.webkit.WebView

interface WebKitLoadCallback {
    fun onPageStarted(view: WebView?, url: String?) {}

    fun onPageFinished(view: WebView?, url: String?) {}

    fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {}
}
