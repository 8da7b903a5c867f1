/*
 * Service entry point that builds a new, not yet started AdLpSecManager on each call from the
 * given WebView and ad identifiers; callers must invoke start() on it.
 */
package com.bytedance.android.ad.security.adlp

import android.webkit.WebView
import com.bytedance.android.ad.security.api.adlp.AdLpSecManagerApi
import com.bytedance.android.ad.security.api.adlp.IAdLpSecService

class AdLpSecServiceImpl : IAdLpSecService {

    override fun createAdLpSecManager(
        webView: WebView,
        cid: String,
        logExtra: String,
        webUrl: String?,
    ): AdLpSecManagerApi {
        return AdLpSecManager(webView, cid, logExtra, webUrl)
    }
}
