/*
 * Adapts the generic bridge call "x.makePhoneCall" to a typed one. The raw parameter map becomes a
 * param model and goes to the subclass's typed handle with an adapter callback. That adapter turns
 * the subclass's result model back into a map before it reaches the bridge callback.
 */
package com.bytedance.ies.xbridge.bridgeInterfaces

import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.model.params.XMakePhoneCallMethodParamModel
import com.bytedance.ies.xbridge.model.results.XMakePhoneCallMethodResultModel

abstract class IXMakePhoneCallMethod : XCoreBridgeMethod() {

    override val name: String = "x.makePhoneCall"

    override val access: XBridgeMethod.Access = XBridgeMethod.Access.PROTECT

    override fun handle(params: XReadableMap, callback: XBridgeMethod.Callback, type: XBridgePlatformType) {
        // A map that fails conversion is reported as code -3 with the default message, and the
        // typed handle is never called.
        val model = XMakePhoneCallMethodParamModel.convert(params) ?: run {
            onFailure(callback, -3)
            return
        }
        handle(model, object : XMakePhoneCallback {
            override fun onSuccess(result: XMakePhoneCallMethodResultModel, msg: String) {
                val resultMap = XMakePhoneCallMethodResultModel.convert(result) ?: run {
                    // This unqualified call reaches the enclosing method's onFailure, because the
                    // callback's own onFailure takes no Callback. Code -5 means the result model
                    // gave no map.
                    onFailure(callback, -5)
                    return
                }
                this@IXMakePhoneCallMethod.onSuccess(callback, resultMap, msg)
            }

            override fun onFailure(code: Int, msg: String) {
                this@IXMakePhoneCallMethod.onFailure(callback, code, msg)
            }
        }, type)
    }

    /**
     * Implementations must end by calling exactly one of the callback's methods, or the bridge
     * callback never hears back.
     */
    abstract fun handle(params: XMakePhoneCallMethodParamModel, callback: XMakePhoneCallback, type: XBridgePlatformType)

    interface XMakePhoneCallback {
        fun onSuccess(result: XMakePhoneCallMethodResultModel, msg: String = "")
        fun onFailure(code: Int, msg: String = "")
    }
}
