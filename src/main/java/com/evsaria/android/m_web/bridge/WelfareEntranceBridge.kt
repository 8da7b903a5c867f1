/*
 * Returns to a web page the last time the welfare entrance was clicked. The value is read from the
 * money reward service and wrapped in a success callback under the key timestamp.
 */
package com.evsaria.android.m_web.bridge

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.news.common.service.manager.ServiceManager
import com.bytedance.sdk.bridge.annotation.BridgeContext
import com.bytedance.sdk.bridge.annotation.BridgeMethod
import com.bytedance.sdk.bridge.model.BridgeResult
import com.bytedance.sdk.bridge.model.IBridgeContext
import com.evsaria.android.i_moneyreward.IMoneyRewardService
import org.json.JSONObject

class WelfareEntranceBridge {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    @BridgeMethod("view.getWelfareEntranceClickTimeStamp")
    fun getWelfareEntranceClickTimeStamp(@BridgeContext bridgeContext: IBridgeContext) {
        if (PatchProxy.proxy(arrayOf(bridgeContext), this, changeQuickRedirect, false, 18012).isSupported) return
        val result = JSONObject()
        val timestamp = ServiceManager.getService(IMoneyRewardService::class.java).getLastClickWelfareEntranceTimeStamp()
        result.put("timestamp", timestamp)
        // The reply is only ever built as a success; this method has no error callback path.
        bridgeContext.callback(BridgeResult.createSuccessResult(result))
    }
}
