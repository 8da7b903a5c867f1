/*
 * Routes "inspire.openAdShopping" calls into a typed API. Parameters are parsed into an
 * OpenAdShoppingParamsModel, the subclass's handle receives it together with an
 * OpenAdShoppingCallback, and that callback translates OpenAdShoppingResultModel replies back into
 * maps for the inherited result methods.
 */
package com.ss.android.ad.lynx.module.idl

import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod

abstract class AbsOpenAdShoppingXBridgeMethod : XCoreBridgeMethod() {
    override val name: String = "inspire.openAdShopping"
    override val access: XBridgeMethod.Access = XBridgeMethod.Access.PRIVATE

    override fun handle(params: XReadableMap, callback: XBridgeMethod.Callback, type: XBridgePlatformType) {
        // A throwing conversion ends the call with code -3 before any subclass code runs.
        val model = try {
            OpenAdShoppingParamsModel.convert(params)
        } catch (e: Throwable) {
            onFailure(callback, -3)
            return
        }

        handle(model, object: OpenAdShoppingCallback {
            override fun onSuccess(result: OpenAdShoppingResultModel, msg: String) {
                val r = OpenAdShoppingResultModel.convert(result)
                // Success is reported only when the result converts to a map; a null conversion
                // becomes failure -5.
                if (r == null) {
                    this@AbsOpenAdShoppingXBridgeMethod.onFailure(callback, -5)
                    return
                }
                this@AbsOpenAdShoppingXBridgeMethod.onSuccess(callback, r, msg)
            }
            override fun onFailure(code: Int, msg: String, data: OpenAdShoppingResultModel?) {
                val r = if (data != null) OpenAdShoppingResultModel.convert(data) else linkedMapOf<String, Any>()
                if (r == null) {
                    this@AbsOpenAdShoppingXBridgeMethod.onFailure(callback, code, msg)
                    return
                }
                this@AbsOpenAdShoppingXBridgeMethod.onFailure(callback, code, msg, r)
            }
        }, type)
    }

    /**
     * Subclasses do the actual work here: they receive an already converted model and reply
     * through the given callback, since the bridge-facing handle returns nothing itself.
     */
    abstract fun handle(
        params: OpenAdShoppingParamsModel,
        callback: OpenAdShoppingCallback,
        type: XBridgePlatformType,
    )

    interface OpenAdShoppingCallback {
        fun onSuccess(result: OpenAdShoppingResultModel, msg: String = "")
        fun onFailure(code: Int, msg: String = "", data: OpenAdShoppingResultModel? = null)
    }
}
