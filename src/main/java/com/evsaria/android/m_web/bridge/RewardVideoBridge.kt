/*
 * Implements view.open_reward_video for coin tasks, either preloading a rewarded ad or showing
 * one. In preload mode, the call succeeds at once without loading when WebService says the rit
 * should not be preloaded. A successful preload is recorded against that rit. In show mode, a
 * shared loading dialog is shown before the ad starts and hidden when the exciting service reports
 * back. The page gets success or error based on that report.
 */
package com.evsaria.android.m_web.bridge

import com.bytedance.news.common.service.manager.ServiceManager
import com.bytedance.sdk.bridge.annotation.BridgeContext
import com.bytedance.sdk.bridge.annotation.BridgeMethod
import com.bytedance.sdk.bridge.annotation.BridgeParam
import com.bytedance.sdk.bridge.model.BridgeResult
import com.bytedance.sdk.bridge.model.IBridgeContext
import com.evsaria.android.m_web.WebService
import com.evsaria.android.m_web.storage.LoadingDialogHelper as ExcitingLoadingHelper
import com.evsaria.android.superb.i_ad.interfaces.AdLaunchParams
import com.evsaria.android.superb.i_ad.interfaces.IExcitingService
import com.evsaria.android.utils.AppUtils

class RewardVideoBridge {

    companion object{
        /**
         * Created lazily once in the companion, so every bridge instance shares a single loading
         * helper.
         */
        private val loadingHelper by lazy { ExcitingLoadingHelper() }
    }

    @BridgeMethod("view.open_reward_video")
    fun openRewardVideo(
        @BridgeContext bridgeContext: IBridgeContext,
        @BridgeParam("task_key") taskId: String,
        @BridgeParam("rit") ritId: Int,
        @BridgeParam("isPreload") isPreload: Boolean
    ) {
        AppUtils.localTestLog("coin", "view.open_reward_video call task_key=$taskId, ritId=$ritId")
        if (isPreload) {
            if (!WebService.shouldPreloadAdByRit(ritId)) {
                bridgeContext.callback(BridgeResult.createSuccessResult())
                return
            }
        } else {
            loadingHelper.showLoading()
        }

        val params = AdLaunchParams()
        params.adFrom = "coin"
        // The rit is sent as a decimal string in both fields; for example, 123 becomes "123".
        params.pangolinRit = "${ritId}"
        params.creatorId = "${ritId}"
        params.preload = isPreload
        params.watchSource = 1
        ServiceManager.getService(IExcitingService::class.java)?.startExcitingAd(params) { success, rewardTotal ->
            if (isPreload) {
                if (success) {
                    WebService.recordHasPreloadAdRit(ritId)
                    bridgeContext.callback(BridgeResult.createSuccessResult())
                    AppUtils.localTestLog("coin", "预加载成功")
                } else {
                    bridgeContext.callback(BridgeResult.createErrorResult())
                }
            } else {
                loadingHelper.hideLoading()
                if (success) {
                    bridgeContext.callback(BridgeResult.createSuccessResult())
                } else {
                    bridgeContext.callback(BridgeResult.createErrorResult())
                }
            }
        }
    }

}
