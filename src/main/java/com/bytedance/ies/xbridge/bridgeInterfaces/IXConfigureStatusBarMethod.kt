/*
 * Typed wrapper for the x.configureStatusBar bridge call. The incoming map is parsed into a param
 * model, and the subclass's abstract handle applies it. The adapter callback converts the reported
 * result and forwards it to the bridge callback. A parse failure here also carries an explanatory
 * message for the caller.
 */
package com.bytedance.ies.xbridge.bridgeInterfaces

import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.model.params.XConfigureStatusBarMethodParamModel
import com.bytedance.ies.xbridge.model.results.XConfigureStatusBarMethodResultModel

abstract class IXConfigureStatusBarMethod: XCoreBridgeMethod() {

    override val name: String
        get() = "x.configureStatusBar"

    override val access: XBridgeMethod.Access
        get() = XBridgeMethod.Access.PRIVATE

    interface XConfigureStatusBarCallback {
        fun onSuccess(result: XConfigureStatusBarMethodResultModel, msg: String = "")

        fun onFailure(code: Int, msg: String = "")
    }

    override fun handle(params: XReadableMap, callback: XBridgeMethod.Callback, type: XBridgePlatformType) {
        val paramModel = XConfigureStatusBarMethodParamModel.parse(params)
        // Code -3 is returned along with a hint to check the params, and the subclass is not
        // called.
        if (paramModel == null) {
            onFailure(callback, -3, "Please validate your param!!")
            return
        }
        handle(paramModel, object : XConfigureStatusBarCallback {
            override fun onSuccess(result: XConfigureStatusBarMethodResultModel, msg: String) {
                // The converted map goes straight to onSuccess, so no separate failure code is
                // produced on this path.
                val resultDic = XConfigureStatusBarMethodResultModel.convert(result)
                this@IXConfigureStatusBarMethod.onSuccess(callback, resultDic, msg)
            }

            // Failures from the subclass pass through with their own code and message.
            override fun onFailure(code: Int, msg: String) {
                this@IXConfigureStatusBarMethod.onFailure(callback, code, msg)
            }
        }, type)
    }

    abstract fun handle(
        params: XConfigureStatusBarMethodParamModel,
        callback: XConfigureStatusBarCallback,
        type: XBridgePlatformType
    )

}
