/*
 * Answers the page's app.openExcitingAd call by filling AdLaunchParams from its arguments, asking
 * IExcitingService to start the ad, and replying through the bridge context. For preloads,
 * WebService decides whether the rit is wanted, keeps a record of it while the launch runs and
 * drops that record on failure.
 */
package com.evsaria.android.m_web.bridge

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.news.common.service.manager.ServiceManager
import com.bytedance.sdk.bridge.annotation.BridgeContext
import com.bytedance.sdk.bridge.annotation.BridgeMethod
import com.bytedance.sdk.bridge.annotation.BridgeParam
import com.bytedance.sdk.bridge.model.BridgeResult
import com.bytedance.sdk.bridge.model.IBridgeContext
import com.evsaria.android.m_web.WebService
import com.evsaria.android.manager.MagicTaskManager as AdEventReporter
import com.evsaria.android.superb.i_ad.interfaces.AdLaunchParams
import com.evsaria.android.superb.i_ad.interfaces.IExcitingService
import com.evsaria.android.utils.AppUtils

class ExcitingAdBridge {
    companion object {
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
    }

    @BridgeMethod("app.openExcitingAd")
    fun openExcitingAd(
        @BridgeContext bridgeContext: IBridgeContext,
        @BridgeParam("ad_from") adFrom: String,
        @BridgeParam("creator_id") creatorId: String,
        @BridgeParam("rit") ritId: Int,
        @BridgeParam("isPreload") isPreload: Boolean
    ) {
        // When PatchProxy reports the call as supported, nothing below runs and no callback is
        // sent from here. isPreload is passed to it as a byte, 1 or 0.
        if (PatchProxy.proxy(
                arrayOf(bridgeContext, adFrom, creatorId, ritId, (if (isPreload) 1 else 0).toByte()),
                this,
                patchRedirect,
                false,
                17924
            ).isSupported
        ) {
            return
        }
        AppUtils.localTestLog("coin","view.openExcitingAd call ritId=${ritId}，ad_from=${adFrom}，creatorId=${creatorId}, isPreload=${isPreload}")

        // A preload the rit doesn't need still answers success, so the page sees no error. For
        // example, isPreload=true with shouldPreloadAdByRit false returns here.
        if (isPreload && !WebService.shouldPreloadAdByRit(ritId)) {
            bridgeContext.callback(BridgeResult.createSuccessResult())
            return
        }

        if (isPreload) {
            WebService.recordHasPreloadAdRit(ritId)
        }
        val launchParams = AdLaunchParams().apply {
            this.adFrom = adFrom
            this.creatorId = creatorId
            this.pangolinRit = ritId.toString()
            this.preload = isPreload
            this.watchSource = 1
        }
        // The page gets one callback, either from the service's result or as an immediate error
        // when no IExcitingService is registered. A successful non-preload launch is also reported
        // with creatorId.
        ServiceManager.getService(IExcitingService::class.java)?.startExcitingAd(launchParams) { success, remainCount ->
            if (success) {
                bridgeContext.callback(BridgeResult.createSuccessResult())
                if (!isPreload) {
                    AdEventReporter.reportRewardVideo("toutiao",creatorId)
                }
            } else {
                bridgeContext.callback(BridgeResult.createErrorResult())
                if (isPreload) {
                    WebService.getInst().removeHasPreloadAdRit(ritId)
                }
            }
        } ?: bridgeContext.callback(BridgeResult.createErrorResult())
    }

}
