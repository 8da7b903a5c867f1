/*
 * Answers app.getNetworkState synchronously with a numeric type code. The code maps the
 * NetworkUtils network type onto the page's 1–6 scale. The result is returned directly instead of
 * through a callback. An error result is returned when the context has no Activity.
 */
package com.evsaria.android.m_web.bridge

import com.bytedance.common.utility.NetworkUtils
import com.bytedance.sdk.bridge.annotation.BridgeContext
import com.bytedance.sdk.bridge.annotation.BridgeMethod
import com.bytedance.sdk.bridge.model.BridgeResult
import com.bytedance.sdk.bridge.model.IBridgeContext
import org.json.JSONObject

class NetworkStateBridge {

    @BridgeMethod(value = "app.getNetworkState", sync = "SYNC")
    fun getNetworkState(@BridgeContext context: IBridgeContext): BridgeResult {
        // 1: 其他, 2: WIFI, 3: 移动网络, 4: 3G, 5: 4G, 6: 5G
        var stateType = 1
        val activity = context.activity
        if (activity != null) {
            // A null type, or any type not listed below, keeps the default code 1.
            val networkSate = NetworkUtils.getNetworkType(activity)
            if (networkSate != null) {
                when (networkSate) {
                    NetworkUtils.NetworkType.WIFI -> stateType = 2
                    NetworkUtils.NetworkType.MOBILE -> stateType = 3
                    NetworkUtils.NetworkType.MOBILE_3G -> stateType = 4
                    NetworkUtils.NetworkType.MOBILE_4G -> stateType = 5
                    NetworkUtils.NetworkType.MOBILE_5G -> stateType = 6
                    else -> {
                    }
                }
            }
            // For example, a 4G connection yields {"type": 5}, and Wi-Fi yields {"type": 2}.
            return try {
                BridgeResult.createSuccessResult(JSONObject().also {
                    it.put("type", stateType)
                })
            } catch (ignored: Throwable) {
                BridgeResult.createErrorResult()
            }
        }
        // This is reached only when there is no Activity to query.
        return BridgeResult.createErrorResult()
    }

    companion object
}
