// Stand-in for the Bullet hybrid-container SDK (com.bytedance.ies.bullet): may answer a web page's requests itself.
package com.bytedance.ies.bullet.kit.web.client

import android.webkit.WebResourceResponse
import android.webkit.WebView

interface WebInterceptor {
    /** The answer to the request, or null to let the WebView load it. */
    fun shouldInterceptRequest(view: WebView?, url: String?): WebResourceResponse? = null

    /** Whether the navigation to the url was handled here. */
    fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean = false
}
