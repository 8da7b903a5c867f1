// Stand-in for the ad security SDK (com.bytedance.android.ad.security.api.adlp.AdLpMonitor): a started landing page
// security manager and the builder that names its page.
package com.bytedance.android.ad.security.api.adlp

import android.webkit.WebView

class AdLpMonitor(private val manager: AdLpSecManagerApi) {
    var stopped = false
        private set

    /** The manager has no stop; a stopped monitor is only marked. */
    fun stop() {
        stopped = true
    }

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
