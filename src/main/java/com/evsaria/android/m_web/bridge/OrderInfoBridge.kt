/*
 * The "app.getOrderInfo" bridge call returns at once after committing an OrderInfoTask to
 * CancelableTaskManager. That task, not this method, answers the bridge callback.
 */
package com.evsaria.android.m_web.bridge

import com.bytedance.sdk.bridge.annotation.BridgeContext
import com.bytedance.sdk.bridge.annotation.BridgeMethod
import com.bytedance.sdk.bridge.model.IBridgeContext
import com.evsaria.android.utils.CancelableTaskManager

/**
 * 获取用户的订单信息schema
 */
class OrderInfoBridge {

    @BridgeMethod("app.getOrderInfo")
    @Suppress("UNUSED_PARAMETER")
    fun getOrderInfo(@BridgeContext bridgeContext: IBridgeContext) {
        CancelableTaskManager.inst().commit(OrderInfoTask(bridgeContext))
    }
}
