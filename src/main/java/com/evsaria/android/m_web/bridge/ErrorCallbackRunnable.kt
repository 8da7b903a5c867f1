/*
 * Runnable that sends a numeric code to the web page as an error bridge result whose data is
 * {"code": n}, so callers can post it to a Handler and have the callback run on that Handler's
 * thread.
 */
package com.evsaria.android.m_web.bridge

import com.bytedance.sdk.bridge.model.BridgeResult
import com.bytedance.sdk.bridge.model.IBridgeContext
import com.evsaria.android.utils.log.Logger
import org.json.JSONException
import org.json.JSONObject

class ErrorCallbackRunnable(private val code: Int, private val context: IBridgeContext) : Runnable {
    override fun run() {
        val jsonObject = JSONObject()
        try {
            jsonObject.put("code", code)
        } catch (e: JSONException) {
            Logger.e("CameraModule", "", e)
        }
        context.callback(BridgeResult.createErrorResult("", jsonObject))
    }
}
