// Stand-in for the Bullet hybrid-container SDK (com.bytedance.ies.bullet): a WebView resource request, wrapped so it reads the same on every API level.
package com.bytedance.ies.bullet.service.base.web

import android.net.Uri
import android.webkit.WebResourceRequest

class WebResourceRequestWrapper(
    val url: Uri?,
    val method: String? = "GET",
    val requestHeaders: Map<String, String>? = null,
    val isForMainFrame: Boolean = false,
    val hasGesture: Boolean = false
) {
    constructor(request: WebResourceRequest) : this(
        request.url, request.method, request.requestHeaders, request.isForMainFrame, request.hasGesture()
    )
}
