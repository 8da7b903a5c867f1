/*
 * Adapts the "inspire.disableNativeSendReward" bridge call to typed models in three steps. It
 * converts the raw map to DisableNativeSendRewardParamsModel, builds a
 * DisableNativeSendRewardCallback around the raw callback and hands both to the subclass through
 * the abstract handle. Every reply the subclass gives is converted from its result model to a map
 * and forwarded to the base class helpers.
 */
package com.ss.android.ad.lynx.module.idl

import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod

abstract class AbsDisableNativeSendRewardXBridgeMethod(): XCoreBridgeMethod() {

    override val name: String
        get() = "inspire.disableNativeSendReward"

    override val access: XBridgeMethod.Access
        get() = XBridgeMethod.Access.PROTECT

    
    override fun handle(params: XReadableMap, callback: XBridgeMethod.Callback, type: XBridgePlatformType) {
        // The try covers only the conversion, so an exception thrown later by the subclass handle
        // is not turned into code -3.
        val p = try {
            DisableNativeSendRewardParamsModel.convert(params)
        } catch (e: Throwable) {
            onFailure(callback, -3)
            return
        }

        val cb = object : DisableNativeSendRewardCallback {
            override fun onSuccess(result: DisableNativeSendRewardResultModel, msg: String) {
                val data = DisableNativeSendRewardResultModel.convert(result)
                // A null from convert means the result cannot be sent as a map, so the reply
                // becomes failure code -5 instead of success.
                if (data == null) {
                    this@AbsDisableNativeSendRewardXBridgeMethod.onFailure(callback, -5)
                    return
                }
                this@AbsDisableNativeSendRewardXBridgeMethod.onSuccess(callback, data, msg)
            }

            override fun onFailure(code: Int, msg: String, data: DisableNativeSendRewardResultModel?) {
                val d = if (data != null) DisableNativeSendRewardResultModel.convert(data) else mutableMapOf<String, Any>()
                if (d == null) {
                    this@AbsDisableNativeSendRewardXBridgeMethod.onFailure(callback, code, msg)
                    return
                }
                this@AbsDisableNativeSendRewardXBridgeMethod.onFailure(callback, code, msg, d)
            }
        }

        handle(p, cb, type)
    }

    /**
     * This is the typed reply channel given to subclasses; each call on it is forwarded to the raw
     * callback captured in handle.
     */
    interface DisableNativeSendRewardCallback {

        fun onSuccess(result: DisableNativeSendRewardResultModel, msg: String = "")

        fun onFailure(code: Int, msg: String = "", data: DisableNativeSendRewardResultModel? = null)
    }

    abstract fun handle(params: DisableNativeSendRewardParamsModel, callback: DisableNativeSendRewardCallback, type: XBridgePlatformType)
}
