/*
 * Reports synchronously whether the device screen has a notch, using the calling context's
 * Activity. With no Activity, it returns an error result.
 */
package com.evsaria.android.m_web.bridge

import com.bytedance.sdk.bridge.annotation.BridgeContext
import com.bytedance.sdk.bridge.annotation.BridgeMethod
import com.bytedance.sdk.bridge.model.BridgeResult
import com.bytedance.sdk.bridge.model.IBridgeContext
import com.evsaria.android.utils.DeviceInfoUtil
import org.json.JSONObject

/**
 * 获取是否存在刘海
 */
class NotchBridge {


    @BridgeMethod(value = "app.hasNotch", sync = "SYNC")
    fun hasNotch(@BridgeContext context: IBridgeContext): BridgeResult {
        var result: BridgeResult? = null
        val activity = context.activity
        if (activity != null) {
            val data = JSONObject()
            try {
                // If this throws, the exception is swallowed and success is still returned with an
                // empty data object. The page must therefore handle a missing hasNotch key.
                data.put("hasNotch", DeviceInfoUtil.hasNotch(activity))
            } catch (ignored: Throwable) {
            }

            result = BridgeResult.createSuccessResult(data)
        }
        return result ?: BridgeResult.createErrorResult()
    }
}
