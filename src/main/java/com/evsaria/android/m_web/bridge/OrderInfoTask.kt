/*
 * Task that looks up the order schema through the mine service and reports it to the page under
 * "orderSchema", with "success" as the message.
 */
package com.evsaria.android.m_web.bridge

import com.bytedance.news.common.service.manager.ServiceManager
import com.bytedance.sdk.bridge.model.BridgeResult
import com.bytedance.sdk.bridge.model.IBridgeContext
import com.evsaria.android.i_mine.IMineService
import org.json.JSONObject

class OrderInfoTask(private val bridgeContext: IBridgeContext) : Runnable {

    override fun run() {
        try {
            val payload = JSONObject()
            val orderSchema = ServiceManager.getService(IMineService::class.java)?.getOrderSchema()
            // A missing service also leaves null here, so a null or an empty schema both answer
            // with an error and an empty payload rather than throwing.
            if (orderSchema.isNullOrEmpty()) {
                bridgeContext.callback(BridgeResult.createErrorResult("schema is null", payload))
                return
            }
            payload.putOpt("orderSchema", orderSchema)
            bridgeContext.callback(BridgeResult.createSuccessResult(payload, "success"))
        } catch (e: Exception) {
            // Any exception thrown during the lookup yields an error result with no payload.
            bridgeContext.callback(BridgeResult.createErrorResult("known error"))
        }
    }

}
