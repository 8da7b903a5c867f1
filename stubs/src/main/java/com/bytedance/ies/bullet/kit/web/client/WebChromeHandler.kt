// Stand-in for the Bullet hybrid-container SDK (com.bytedance.ies.bullet): gets the web page's title and load progress.
package com.bytedance.ies.bullet.kit.web.client

import android.webkit.WebView

interface WebChromeHandler {
    fun onReceivedTitle(view: WebView?, title: String?) {}

    fun onProgressChanged(view: WebView?, newProgress: Int) {}
}
