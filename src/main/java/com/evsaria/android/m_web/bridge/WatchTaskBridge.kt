/*
 * Lets web content report that a short-play watch task is done by passing the task key and the
 * watched duration to the money reward service. finishWatchDrama returns a success result only
 * when that service is found and reports its function as enabled. In every other case it returns
 * an error result.
 */
package com.evsaria.android.m_web.bridge

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.news.common.service.manager.ServiceManager
import com.bytedance.sdk.bridge.annotation.BridgeContext
import com.bytedance.sdk.bridge.annotation.BridgeMethod
import com.bytedance.sdk.bridge.annotation.BridgeParam
import com.bytedance.sdk.bridge.model.BridgeResult
import com.bytedance.sdk.bridge.model.IBridgeContext
import com.evsaria.android.i_moneyreward.IMoneyRewardService

class WatchTaskBridge {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * 观看小剧场达到duration时长，完成业务任务
     * */
    @BridgeMethod(
        value = "view.finishWatchShortplayTask",
        sync = "ASYNC"
    )
    fun finishWatchDrama(
        @BridgeContext context: IBridgeContext,
        @BridgeParam("task_key") task_key: String,
        @BridgeParam("duration") duration: Int,
    ): BridgeResult {
        // When PatchProxy takes over the call, its result is returned as this method's bridge
        // result.
        val proxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf<Any>(context, task_key, duration), this, changeQuickRedirect, false, 17935)
        if (proxyResult.isSupported) {
            return proxyResult.result as BridgeResult
        }
        val service = ServiceManager.getService(IMoneyRewardService::class.java)
        // A missing service and a disabled service both lead to the error result, and neither
        // calls finishWatchDramaDuration.
        if (service?.functionEnable() == true) {
            service.finishWatchDramaDuration(task_key, duration)
            return BridgeResult.createSuccessResult()
        } else {
            return BridgeResult.createErrorResult(null)
        }
    }
}
