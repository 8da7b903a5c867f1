/*
 * Turns a raw "inspire.changeRewardVideoWithFrom" bridge call into a typed one. The incoming map
 * becomes a params model, and the raw callback is wrapped in a typed
 * ChangeRewardVideoWithFromCallback. Both go to the abstract handle that a subclass implements.
 * Replies from the subclass pass back through that wrapper, which converts the result model to a
 * map before calling the base class onSuccess or onFailure helpers.
 */
package com.ss.android.ad.lynx.module.idl

import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod

abstract class AbsChangeRewardVideoWithFromXBridgeMethod(): XCoreBridgeMethod() {

    override val name: String
        get() = "inspire.changeRewardVideoWithFrom"

    override val access: XBridgeMethod.Access
        get() = XBridgeMethod.Access.PROTECT

    
    override fun handle(params: XReadableMap, callback: XBridgeMethod.Callback, type: XBridgePlatformType) {
        // Any Throwable thrown during conversion ends the call with code -3, so the typed handle
        // never runs on input that failed to parse.
        val p = try {
            ChangeRewardVideoWithFromParamsModel.convert(params)
        } catch (e: Throwable) {
            onFailure(callback, -3)
            return
        }

        val cb = object : ChangeRewardVideoWithFromCallback {
            override fun onSuccess(result: ChangeRewardVideoWithFromResultModel, msg: String) {
                val data = ChangeRewardVideoWithFromResultModel.convert(result)
                // A result that converts to null is reported as failure -5 rather than as a
                // success without data.
                if (data == null) {
                    this@AbsChangeRewardVideoWithFromXBridgeMethod.onFailure(callback, -5)
                    return
                }
                this@AbsChangeRewardVideoWithFromXBridgeMethod.onSuccess(callback, data, msg)
            }

            override fun onFailure(code: Int, msg: String, data: ChangeRewardVideoWithFromResultModel?) {
                // Missing data becomes an empty map, so d is null only when convert itself returns
                // null; in that case the failure is sent without a data map.
                val d = if (data != null) ChangeRewardVideoWithFromResultModel.convert(data) else mutableMapOf<String, Any>()
                if (d == null) {
                    this@AbsChangeRewardVideoWithFromXBridgeMethod.onFailure(callback, code, msg)
                    return
                }
                this@AbsChangeRewardVideoWithFromXBridgeMethod.onFailure(callback, code, msg, d)
            }
        }

        handle(p, cb, type)
    }

    interface ChangeRewardVideoWithFromCallback {

        fun onSuccess(result: ChangeRewardVideoWithFromResultModel, msg: String = "")

        fun onFailure(code: Int, msg: String = "", data: ChangeRewardVideoWithFromResultModel? = null)
    }

    abstract fun handle(params: ChangeRewardVideoWithFromParamsModel, callback: ChangeRewardVideoWithFromCallback, type: XBridgePlatformType)
}
