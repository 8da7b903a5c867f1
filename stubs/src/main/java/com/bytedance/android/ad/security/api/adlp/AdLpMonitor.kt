// Stand-in for the ad security SDK (com.bytedance.android.ad.security.api.adlp.AdLpMonitor): the monitor of a landing
// page whose security manager was started, and the builder that names its page.
package com.bytedance.android.ad.security.api.adlp

import android.webkit.WebView

class AdLpMonitor {
    /** The manager has no stop, so nothing happens here. */
    fun stop() {}

    class Builder {
        internal var url: String? = null
        internal var adId: String = ""
        internal var logExtra: String = ""
        internal var webView: WebView? = null

        fun setUrl(url: String?): Builder = apply { this.url = url }

        fun setAdId(adId: String): Builder = apply { this.adId = adId }

        fun setLogExtra(logExtra: String): Builder = apply { this.logExtra = logExtra }

        fun setWebView(webView: WebView): Builder = apply { this.webView = webView }
    }
}
