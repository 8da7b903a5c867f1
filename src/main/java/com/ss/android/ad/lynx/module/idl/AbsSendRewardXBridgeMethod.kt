/*
 * Wraps "inspire.sendReward" so that subclasses handle a SendRewardParamsModel instead of a raw
 * map. They reply through a SendRewardCallback, whose methods turn SendRewardResultModel values
 * back into maps for the inherited onSuccess and onFailure.
 */
package com.ss.android.ad.lynx.module.idl

import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod

abstract class AbsSendRewardXBridgeMethod : XCoreBridgeMethod() {
    override val name: String = "inspire.sendReward"
    override val access: XBridgeMethod.Access = XBridgeMethod.Access.PROTECT

    override fun handle(params: XReadableMap, callback: XBridgeMethod.Callback, type: XBridgePlatformType) {
        // When the params map cannot be converted, the throw is caught, code -3 is reported and
        // the abstract handle is skipped.
        val model = try {
            SendRewardParamsModel.convert(params)
        } catch (e: Throwable) {
            onFailure(callback, -3)
            return
        }

        handle(model, object: SendRewardCallback {
            override fun onSuccess(result: SendRewardResultModel, msg: String) {
                // If convert returns null for the result, the caller sees failure -5 instead of
                // success.
                val r = SendRewardResultModel.convert(result)
                if (r == null) {
                    this@AbsSendRewardXBridgeMethod.onFailure(callback, -5)
                    return
                }
                this@AbsSendRewardXBridgeMethod.onSuccess(callback, r, msg)
            }
            override fun onFailure(code: Int, msg: String, data: SendRewardResultModel?) {
                val r = if (data != null) SendRewardResultModel.convert(data) else linkedMapOf<String, Any>()
                if (r == null) {
                    this@AbsSendRewardXBridgeMethod.onFailure(callback, code, msg)
                    return
                }
                this@AbsSendRewardXBridgeMethod.onFailure(callback, code, msg, r)
            }
        }, type)
    }

    abstract fun handle(
        params: SendRewardParamsModel,
        callback: SendRewardCallback,
        type: XBridgePlatformType,
    )

    /**
     * With its defaults, onFailure(code) alone sends an empty msg and null data, which the adapter
     * above turns into an empty data map.
     */
    interface SendRewardCallback {
        fun onSuccess(result: SendRewardResultModel, msg: String = "")
        fun onFailure(code: Int, msg: String = "", data: SendRewardResultModel? = null)
    }
}
