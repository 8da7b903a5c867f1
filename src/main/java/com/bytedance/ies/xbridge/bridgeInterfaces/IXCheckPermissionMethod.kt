/*
 * Adapts the x.checkPermission bridge call, marked PRIVATE, from the untyped parameter map to a
 * typed subclass implementation. handle parses the map and passes the model and an adapter
 * callback to the abstract overload. The adapter turns the typed result back into a map for the
 * bridge callback. Parse failures, conversion failures and subclass failures all leave through the
 * base class's onFailure.
 */
package com.bytedance.ies.xbridge.bridgeInterfaces

import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.model.params.XCheckPermissionMethodParamModel
import com.bytedance.ies.xbridge.model.results.XCheckPermissionMethodResultModel

abstract class IXCheckPermissionMethod : XCoreBridgeMethod() {

    override val name: String
        get() = "x.checkPermission"
    override val access: XBridgeMethod.Access
        get() = XBridgeMethod.Access.PRIVATE

    interface XCheckPermissionCallback {
        fun onSuccess(result: XCheckPermissionMethodResultModel, msg: String = "")

        fun onFailure(code: Int, msg: String = "")
    }


    override fun handle(params: XReadableMap, callback: XBridgeMethod.Callback, type: XBridgePlatformType) {
        val paramModel = XCheckPermissionMethodParamModel.parse(params)
        // A parse that yields null is answered with code -3 before the subclass runs.
        if (paramModel == null) {
            onFailure(callback, -3)
            return
        }
        handle(paramModel, object : XCheckPermissionCallback {
            override fun onSuccess(result: XCheckPermissionMethodResultModel, msg: String) {
                val resultDic: Map<String, Any?>? =
                    XCheckPermissionMethodResultModel.convert(result)
                // A null conversion is reported as -5, so success is only sent with a non-null
                // map.
                if (resultDic == null) {
                    this@IXCheckPermissionMethod.onFailure(callback, -5)
                } else {
                    this@IXCheckPermissionMethod.onSuccess(callback, resultDic, msg)
                }
            }

            // The subclass's own code and message are forwarded unchanged.
            override fun onFailure(code: Int, msg: String) {
                this@IXCheckPermissionMethod.onFailure(callback, code, msg)
            }
        }, type)
    }

    abstract fun handle(
        params: XCheckPermissionMethodParamModel,
        callback: XCheckPermissionCallback,
        type: XBridgePlatformType
    )
}
