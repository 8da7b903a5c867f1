// Stand-in for the Bullet hybrid-container SDK (com.bytedance.ies.bullet): told how a web page load went.
package com.bytedance.ies.bullet.kit.web.callback

import android.webkit.WebView
import com.bytedance.ies.bullet.service.base.web.d
import com.bytedance.ies.bullet.service.base.web.e

interface WebKitLoadCallback {
    fun onPageStarted(view: WebView?, url: String?) {}

    fun onPageFinished(view: WebView?, url: String?) {}

    fun onReceivedError(view: WebView?, request: e?, error: d?) {}
}
