/*
 * Wraps the x.getMethodList bridge call, marked PROTECT, so that a subclass receives a parsed
 * param model and reports a typed result. handle first parses the raw map and stops if that fails.
 * It then calls the abstract overload with an adapter, which converts the result into a map for
 * the base class's onSuccess. Failures go to onFailure.
 */
package com.bytedance.ies.xbridge.bridgeInterfaces

import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.model.params.XGetMethodListMethodParamModel
import com.bytedance.ies.xbridge.model.results.XGetMethodListMethodResultModel

/**
 * Get all methods of current js bridge engine.
 */
abstract class IXGetMethodListMethod : XCoreBridgeMethod() {

    override val name: String
        get() = "x.getMethodList"
    override val access: XBridgeMethod.Access
        get() = XBridgeMethod.Access.PROTECT

    interface XGetMethodListCallback {
        fun onSuccess(result: XGetMethodListMethodResultModel, msg: String = "")

        fun onFailure(code: Int, msg: String = "")
    }

    override fun handle(params: XReadableMap, callback: XBridgeMethod.Callback, type: XBridgePlatformType) {
        val paramModel = XGetMethodListMethodParamModel.parse(params)
        // Unparseable params end the call with code -3, and the subclass never sees them.
        if (paramModel == null) {
            onFailure(callback, -3)
            return
        }
        handle(paramModel, object : XGetMethodListCallback {
            override fun onSuccess(result: XGetMethodListMethodResultModel, msg: String) {
                val resultDic: Map<String, Any?>? = XGetMethodListMethodResultModel.convert(result)
                // A result that convert turns into null is reported as failure -5 instead of being
                // sent as a success.
                if (resultDic == null) {
                    this@IXGetMethodListMethod.onFailure(callback, -5)
                } else {
                    this@IXGetMethodListMethod.onSuccess(callback, resultDic, msg)
                }
            }

            override fun onFailure(code: Int, msg: String) {
                this@IXGetMethodListMethod.onFailure(callback, code, msg)
            }
        }, type)
    }

    /**
     * Implementations must finish through the callback, either onSuccess or onFailure, for the
     * page to get an answer.
     */
    abstract fun handle(params: XGetMethodListMethodParamModel,
                callback: XGetMethodListCallback, type: XBridgePlatformType)
}
