/*
 * Builds a download controller for an ad. It copies the link and download modes from the AdModel,
 * always enables the back dialog, and reads the compliance-dialog flag from AdSettings on each
 * call. When PatchProxy reports the call as supported, its result is returned instead. instance
 * returns the object itself.
 */
package com.evsaria.android.superb.m_ad.download.factory

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.ss.android.downloadad.api.download.AdDownloadController
import com.evsaria.android.mi.feed.repo.bean.ad.AdModel
import com.evsaria.android.superb.m_ad.util.AdSettings

object AdDownloadControllerFactory {
    val instance: AdDownloadControllerFactory get() = this


    fun createDownloadController(adModel: AdModel): AdDownloadController {
        val proxyResult = PatchProxy.proxy(arrayOf(adModel), this, changeQuickRedirect, false, 25149)
        return if (proxyResult.isSupported) {
            (proxyResult.result as AdDownloadController)
        } else {
            AdDownloadController.Builder()
                .setLinkMode(adModel.linkMode)
                .setDownloadMode(adModel.downloadMode)
                .setIsEnableBackDialog(true)
                .setEnableShowComplianceDialog(AdSettings.isDownloaderShowSixDialog())
                .build()
        }
    }

    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
}
