/*
 * Exposes "inspire.sendAlog" with PROTECT access as a typed method. The raw map becomes a
 * SendAlogParamsModel for the abstract handle, and the SendAlogCallback passed along converts each
 * SendAlogResultModel reply into a map before calling the inherited onSuccess or onFailure.
 */
package com.ss.android.ad.lynx.module.idl

import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod

abstract class AbsSendAlogXBridgeMethod : XCoreBridgeMethod() {
    override val name: String = "inspire.sendAlog"
    override val access: XBridgeMethod.Access = XBridgeMethod.Access.PROTECT

    override fun handle(params: XReadableMap, callback: XBridgeMethod.Callback, type: XBridgePlatformType) {
        // Conversion errors of any kind are reported as code -3 and stop the call here.
        val model = try {
            SendAlogParamsModel.convert(params)
        } catch (e: Throwable) {
            onFailure(callback, -3)
            return
        }

        handle(model, object: SendAlogCallback {
            override fun onSuccess(result: SendAlogResultModel, msg: String) {
                val r = SendAlogResultModel.convert(result)
                if (r == null) {
                    this@AbsSendAlogXBridgeMethod.onFailure(callback, -5)
                    return
                }
                this@AbsSendAlogXBridgeMethod.onSuccess(callback, r, msg)
            }
            override fun onFailure(code: Int, msg: String, data: SendAlogResultModel?) {
                // A null data argument becomes an empty map, so the inherited onFailure still gets
                // a data map; a null from convert falls back to the overload without one.
                val r = if (data != null) SendAlogResultModel.convert(data) else linkedMapOf<String, Any>()
                if (r == null) {
                    this@AbsSendAlogXBridgeMethod.onFailure(callback, code, msg)
                    return
                }
                this@AbsSendAlogXBridgeMethod.onFailure(callback, code, msg, r)
            }
        }, type)
    }

    abstract fun handle(
        params: SendAlogParamsModel,
        callback: SendAlogCallback,
        type: XBridgePlatformType,
    )

    /**
     * The defaults let an implementation call onSuccess(result) or onFailure(code) alone; the
     * latter then arrives with an empty msg and null data.
     */
    interface SendAlogCallback {
        fun onSuccess(result: SendAlogResultModel, msg: String = "")
        fun onFailure(code: Int, msg: String = "", data: SendAlogResultModel? = null)
    }
}
