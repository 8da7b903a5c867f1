package com.bytedance.ies.android.rifle.initializer.ad.download

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import com.bytedance.ies.android.rifle.initializer.depend.business.AbsDownloadStatusBarProvider
import com.bytedance.ies.android.rifle.initializer.depend.business.DownloadStatusBar
import com.bytedance.ies.android.rifle.schema.ad.AdExtraParams
import com.bytedance.ies.android.rifle.schema.ad.AdWebParams
import com.bytedance.ies.android.rifle.schema.ad.LynxAdExtraParams

/**
 * The download bar of an ad landing page. It is shown only for an app ad with a download URL whose
 * schema asks for the bar and whose host provider allows it; the provider then learns the
 * container the bar sits in.
 */
class AdContainerDelegate(
    context: Context?,
    webParams: AdWebParams?,
    lynxParams: LynxAdExtraParams?,
    private val adParams: AdExtraParams?,
    downloadStatusProvider: AbsDownloadStatusBarProvider?
) : DownloadStatusBar(context, adParams, webParams, lynxParams, downloadStatusProvider) {

    private fun shouldShowBar(): Boolean {
        val ad = adParams ?: return false
        return ad.isFromAppAdValue && ad.downloadUrlValue.isNotEmpty() &&
            ad.showDownloadStatusBar.value != false &&
            getStatusBarProvider()?.isStatusBarEnabled() != false
    }

    override fun bindContainerView(containerView: View, view: WebView?) {
        if (!shouldShowBar()) return
        getStatusBarProvider()?.statusBarContainer = containerView as? ViewGroup
    }

    override fun unbindContainerView(containerView: View, view: WebView?) {
        val provider = getStatusBarProvider() ?: return
        if (provider.statusBarContainer === containerView) {
            provider.statusBarContainer = null
        }
    }
}
