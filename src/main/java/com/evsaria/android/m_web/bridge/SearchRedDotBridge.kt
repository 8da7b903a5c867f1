/*
 * Relays two calls about the search page red dot to the IFeedUIService found through
 * ServiceManager. One reports a click on the dot, and the other returns whether the dot may be
 * shown as a boolean under "value". Both calls always answer with success.
 */
package com.evsaria.android.m_web.bridge

import com.bytedance.news.common.service.manager.ServiceManager
import com.bytedance.sdk.bridge.annotation.BridgeContext
import com.bytedance.sdk.bridge.annotation.BridgeMethod
import com.bytedance.sdk.bridge.model.BridgeResult
import com.bytedance.sdk.bridge.model.IBridgeContext
import com.evsaria.superb.i_feedui.IFeedUIService
import org.json.JSONObject

class SearchRedDotBridge {
    @BridgeMethod(value = "view.clickSearchPageRedDot")
    fun clickSearchPageRedDot(@BridgeContext bridgeContext: IBridgeContext) {
        // If the service is not registered, the safe call skips the click, yet the page still gets
        // a success result.
        ServiceManager.getService(
            IFeedUIService::class.java)?.clickSearchPageRedDot()
        bridgeContext.callback(BridgeResult.createSuccessResult())
    }

    @BridgeMethod(value = "view.getSearchPageRedDotState")
    fun getSearchPageRedDotState(@BridgeContext bridgeContext: IBridgeContext) {
        val data = JSONObject()
        // runCatching swallows any exception from the service or from put. The page then gets
        // success with an empty object and no "value" key.
        kotlin.runCatching {
            // A missing service counts as false.
            data.put("value",
                ServiceManager.getService(IFeedUIService::class.java)?.isCanShowSearchPageRedDot() ?: false)
        }
        bridgeContext.callback(BridgeResult.createSuccessResult(data))
    }
}
