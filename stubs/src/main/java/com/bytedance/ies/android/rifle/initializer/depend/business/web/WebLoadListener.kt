// Stand-in for the Rifle hybrid-container SDK (initializer.depend.business.web.WebLoadListener): a host's listener of a page's load start, finish and errors.
package com.bytedance.ies.android.rifle.initializer.depend.business.web

import android.graphics.Bitmap
import android.webkit.WebView
import com.bytedance.ies.bullet.service.base.web.WebError
import com.bytedance.ies.bullet.service.base.web.WebRequest

abstract class WebLoadListener {
    open fun onPageStarted(webView: WebView?, url: String?, favicon: Bitmap?) {}

    open fun onPageFinished(webView: WebView?, url: String?) {}

    open fun onReceivedError(webView: WebView?, request: WebRequest?, error: WebError?) {}
}
