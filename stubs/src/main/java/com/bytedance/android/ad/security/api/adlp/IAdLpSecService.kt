// Stand-in for the ad security SDK's API (com.bytedance.android.ad.security.api.adlp): makes a landing page's security manager.
package com.bytedance.android.ad.security.api.adlp

import android.webkit.WebView

interface IAdLpSecService {
    fun createAdLpSecManager(webView: WebView, cid: String, logExtra: String, webUrl: String?): AdLpSecManagerApi
}
