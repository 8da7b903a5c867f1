/*
 * Handles the "inspire.enableSubscribeShake" bridge call by translating between raw and typed
 * forms. Parameters are parsed into EnableSubscribeShakeParamsModel, and the raw callback is
 * wrapped so the subclass reports EnableSubscribeShakeResultModel objects instead of maps. The
 * abstract typed handle does the work, and the wrapper converts its results back before calling
 * the base class helpers.
 */
package com.ss.android.ad.lynx.module.idl

import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod

abstract class AbsEnableSubscribeShakeXBridgeMethod(): XCoreBridgeMethod() {

    override val name: String
        get() = "inspire.enableSubscribeShake"

    override val access: XBridgeMethod.Access
        get() = XBridgeMethod.Access.PROTECT

    
    override fun handle(params: XReadableMap, callback: XBridgeMethod.Callback, type: XBridgePlatformType) {
        // Conversion failure of any kind stops here with code -3 before the subclass is involved.
        val p = try {
            EnableSubscribeShakeParamsModel.convert(params)
        } catch (e: Throwable) {
            onFailure(callback, -3)
            return
        }

        val cb = object : EnableSubscribeShakeCallback {
            override fun onSuccess(result: EnableSubscribeShakeResultModel, msg: String) {
                val data = EnableSubscribeShakeResultModel.convert(result)
                if (data == null) {
                    // A success whose model cannot be converted is downgraded to failure -5, so
                    // the caller never receives a null data map.
                    this@AbsEnableSubscribeShakeXBridgeMethod.onFailure(callback, -5)
                    return
                }
                this@AbsEnableSubscribeShakeXBridgeMethod.onSuccess(callback, data, msg)
            }

            override fun onFailure(code: Int, msg: String, data: EnableSubscribeShakeResultModel?) {
                // When no data model is given, an empty map is still attached; only a failed
                // conversion of a given model sends code and message alone.
                val d = if (data != null) EnableSubscribeShakeResultModel.convert(data) else mutableMapOf<String, Any>()
                if (d == null) {
                    this@AbsEnableSubscribeShakeXBridgeMethod.onFailure(callback, code, msg)
                    return
                }
                this@AbsEnableSubscribeShakeXBridgeMethod.onFailure(callback, code, msg, d)
            }
        }

        handle(p, cb, type)
    }

    interface EnableSubscribeShakeCallback {

        fun onSuccess(result: EnableSubscribeShakeResultModel, msg: String = "")

        fun onFailure(code: Int, msg: String = "", data: EnableSubscribeShakeResultModel? = null)
    }

    abstract fun handle(params: EnableSubscribeShakeParamsModel, callback: EnableSubscribeShakeCallback, type: XBridgePlatformType)
}
