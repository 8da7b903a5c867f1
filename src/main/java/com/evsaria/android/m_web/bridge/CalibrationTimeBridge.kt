/*
 * Reads the calibrated clock from CalibrationTimeManager for the "app.getCalibrationTime" bridge
 * call and answers through the bridge callback with a JSON object that holds it under "time".
 */
package com.evsaria.android.m_web.bridge

import com.bytedance.sdk.bridge.annotation.BridgeContext
import com.bytedance.sdk.bridge.annotation.BridgeMethod
import com.bytedance.sdk.bridge.model.BridgeResult
import com.bytedance.sdk.bridge.model.IBridgeContext
import com.evsaria.android.utils.CalibrationTimeManager
import org.json.JSONObject

/**
 * 获取经过校准过的时间戳
 */

class CalibrationTimeBridge {

    @BridgeMethod("app.getCalibrationTime")
    @Suppress("UNUSED_PARAMETER")
    fun getCalibrationTime(@BridgeContext bridgeContext: IBridgeContext) {
        // The time is read before the try block, so an exception thrown by getCalibratedTime is
        // not turned into an error result.
        val currentTime = CalibrationTimeManager.getCalibratedTime(true)
        try {
            val data = JSONObject()
            data.putOpt("time", currentTime)
            bridgeContext.callback(BridgeResult.createSuccessResult(data))
        } catch (tt: java.lang.Exception) {
            bridgeContext.callback(BridgeResult.createErrorResult())
        }
    }

}
