// Stand-in for the ad security SDK (com.bytedance.android.ad.security.api.AdSecurityManager): starts a landing page's
// security monitor over the registered IAdLpSecService (the project's AdLpSec manager); none when it is not registered.
package com.bytedance.android.ad.security.api

import android.app.Activity
import com.bytedance.android.ad.security.api.adlp.AdLpMonitor
import com.bytedance.android.ad.security.api.adlp.IAdLpSecService
import com.bytedance.news.common.service.manager.ServiceManager

object AdSecurityManager {
    /** The project's AdLpSec manager needs no Activity set up ahead, so nothing happens here. */
    @JvmStatic
    fun init(activity: Activity) {}

    /** A started monitor for the builder's page, or null without a WebView or a security service. */
    @JvmStatic
    fun createMonitor(builder: AdLpMonitor.Builder): AdLpMonitor? {
        val webView = builder.webView ?: return null
        val service = ServiceManager.getService(IAdLpSecService::class.java) ?: return null
        service.createAdLpSecManager(webView, builder.adId, builder.logExtra, builder.url).start()
        return AdLpMonitor()
    }
}
