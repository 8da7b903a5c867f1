package com.bytedance.ies.android.rifle.initializer.web

import com.bytedance.ies.android.base.runtime.BaseRuntime
import com.bytedance.ies.android.rifle.schema.ad.AdExtraParams
import com.bytedance.ies.android.rifle.web.base.WebBaseParams

/**
 * Work a web container does when its page goes away.
 */
object WebContainerHelper {
    /**
     * Logs the close of an ad's landing page ("landing_page_close") with the ad id, its log extra
     * and the page's web title. Pages that are not ads (no positive ad id) log nothing.
     */
    @JvmStatic
    fun onContainerDestroy(adParams: AdExtraParams?, webParams: WebBaseParams?) {
        val ad = adParams ?: return
        if (ad.adIdValue <= 0) return
        val params = mutableMapOf(
            "ad_id" to ad.adIdString,
            "log_extra" to ad.logExtraValue
        )
        webParams?.bundleWebTitle?.value?.let { params["title"] = it }
        BaseRuntime.appLogDepend?.onEventV3Map("landing_page_close", params)
    }
}
