// Stand-in for the ad debugging SDK (com.bytedance.android.ad.rifle.dapi.ext): attaches DapiService to a landing page's
// WebView; a WebView attached again replaces its earlier entry.
package com.bytedance.android.ad.rifle.dapi.ext

import android.webkit.WebView
import com.bytedance.android.ad.rifle.dapi.DapiService

fun DapiService.attachWebView(webView: WebView, adId: Long, logExtra: String, url: String, enableMonitor: Int) {
    synchronized(attached) {
        attached[webView] = "ad_id=$adId url=$url monitor=$enableMonitor log_extra=$logExtra"
    }
}
