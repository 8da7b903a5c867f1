/*
 * Answers a web page's request for locally stored playback history. The drama dependency supplies
 * a pair, which is sent back as a success payload; when no pair is available, the page gets an
 * error result instead.
 */
package com.evsaria.android.m_web.bridge

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.sdk.bridge.annotation.BridgeContext
import com.bytedance.sdk.bridge.annotation.BridgeMethod
import com.bytedance.sdk.bridge.model.BridgeResult
import com.bytedance.sdk.bridge.model.IBridgeContext
import com.evsaria.android.m_web.WebService
import org.json.JSONObject

class HistoryDramaBridge {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    @BridgeMethod("view.getHistoryDramaInfo")
    fun getHistoryDramaInfo(
            @BridgeContext bridgeContext: IBridgeContext
    ) {
        if (PatchProxy.proxy(arrayOf(bridgeContext), this, changeQuickRedirect, false, 18011).isSupported) return
        // This is null both when the drama dependency is absent and when it has no local history,
        // so either case falls through to the error callback.
        val result = WebService.getDramaDepend()?.getLocalHistory()
        if (result != null) {
            val data = JSONObject()
            data.put("shortplay_id", result.first)
            data.put("index", result.second)
            bridgeContext.callback(BridgeResult.createSuccessResult(data))
        } else {
            bridgeContext.callback(BridgeResult.createErrorResult())
        }
    }
}
