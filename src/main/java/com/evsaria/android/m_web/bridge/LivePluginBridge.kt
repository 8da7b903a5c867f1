/*
 * A synchronous, public bridge call that reports the live plugin as not ready, returning its
 * result directly instead of through a callback.
 */
package com.evsaria.android.m_web.bridge

import com.bytedance.sdk.bridge.annotation.BridgeContext
import com.bytedance.sdk.bridge.annotation.BridgeMethod
import com.bytedance.sdk.bridge.model.BridgeResult
import com.bytedance.sdk.bridge.model.IBridgeContext
import org.json.JSONObject

class LivePluginBridge {

    @BridgeMethod(value = "app.isLivePluginReady",
            sync = "SYNC",
            privilege = "public")
    fun isLivePluginReady(@BridgeContext context: IBridgeContext): BridgeResult {
        // If building the JSON throws, the success result carries null data instead.
        val result = try { JSONObject().also { it.put("isReady", false) } } catch (e: Exception) { null }
        return BridgeResult.createSuccessResult(result)
    }
}
