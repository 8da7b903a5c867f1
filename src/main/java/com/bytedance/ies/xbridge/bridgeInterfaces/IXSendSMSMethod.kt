/*
 * Connects the bridge call "x.sendSMS" to a typed subclass handle. The incoming map is parsed into
 * XSendSMSMethodParamModel. The result model the subclass returns through XSendSMSCallback is
 * mapped back before the bridge callback is invoked.
 */
package com.bytedance.ies.xbridge.bridgeInterfaces

import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.model.params.XSendSMSMethodParamModel
import com.bytedance.ies.xbridge.model.results.XSendSMSMethodResultModel

abstract class IXSendSMSMethod : XCoreBridgeMethod() {

    override val name: String = "x.sendSMS"

    override val access: XBridgeMethod.Access = XBridgeMethod.Access.PROTECT

    override fun handle(params: XReadableMap, callback: XBridgeMethod.Callback, type: XBridgePlatformType) {
        // Parsing failure ends the call with code -3 before any subclass code runs.
        val model = XSendSMSMethodParamModel.convert(params) ?: run {
            onFailure(callback, -3)
            return
        }
        handle(model, object : XSendSMSCallback {
            override fun onSuccess(result: XSendSMSMethodResultModel, msg: String) {
                val resultMap = XSendSMSMethodResultModel.convert(result) ?: run {
                    // This resolves to the outer method's onFailure because of the Callback
                    // argument. It reports code -5 when the result cannot be mapped.
                    onFailure(callback, -5)
                    return
                }
                this@IXSendSMSMethod.onSuccess(callback, resultMap, msg)
            }

            override fun onFailure(code: Int, msg: String) {
                // Codes and messages from the subclass pass through unchanged.
                this@IXSendSMSMethod.onFailure(callback, code, msg)
            }
        }, type)
    }

    abstract fun handle(params: XSendSMSMethodParamModel, callback: XSendSMSCallback, type: XBridgePlatformType)

    interface XSendSMSCallback {
        fun onSuccess(result: XSendSMSMethodResultModel, msg: String = "")
        fun onFailure(code: Int, msg: String = "")
    }
}
