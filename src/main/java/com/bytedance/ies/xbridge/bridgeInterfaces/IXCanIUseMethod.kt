/*
 * Wraps the x.canIUse bridge call so that a subclass works only with typed models. The untyped map
 * from the page is parsed into a param model, and the abstract handle overload does the work. An
 * adapter callback then converts the typed result back into a map for the bridge callback. Once
 * parsing succeeds, every outcome returned through the adapter reaches the bridge through the base
 * class's onSuccess or onFailure.
 */
package com.bytedance.ies.xbridge.bridgeInterfaces

import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.model.params.XCanIUseMethodParamModel
import com.bytedance.ies.xbridge.model.results.XCanIUseMethodResultModel

/**
 * Special bridge capability api.
 */
abstract class IXCanIUseMethod : XCoreBridgeMethod() {

    override val name: String
        get() = "x.canIUse"
    override val access: XBridgeMethod.Access
        get() = XBridgeMethod.Access.PROTECT

    interface XCanIUseCallback {
        fun onSuccess(result: XCanIUseMethodResultModel, msg: String = "")

        fun onFailure(code: Int, msg: String = "")
    }

    /**
     * Reports the same parameter class that handle builds with parse.
     */
    override fun provideParamModel(): Class<XCanIUseMethodParamModel> {
        return XCanIUseMethodParamModel::class.java
    }

    override fun provideResultModel(): Class<XCanIUseMethodResultModel> {
        return XCanIUseMethodResultModel::class.java
    }

    override fun handle(params: XReadableMap, callback: XBridgeMethod.Callback, type: XBridgePlatformType) {
        val paramModel = XCanIUseMethodParamModel.parse(params)
        // A null model ends the call here with code -3, and the subclass is never invoked.
        if (paramModel == null) {
            onFailure(callback, -3)
            return
        }
        // The adapter holds the bridge callback, so the subclass can keep it and report
        // synchronously or at a later time.
        handle(paramModel, object : XCanIUseCallback {
            override fun onSuccess(result: XCanIUseMethodResultModel, msg: String) {
                val resultDic: Map<String, Any?>? = XCanIUseMethodResultModel.convert(result)
                // If convert cannot produce a map, the adapter reports -5 instead of a success, so
                // the page never gets a success with a null result.
                if (resultDic == null) {
                    this@IXCanIUseMethod.onFailure(callback, -5)
                } else {
                    this@IXCanIUseMethod.onSuccess(callback, resultDic, msg)
                }
            }

            override fun onFailure(code: Int, msg: String) {
                this@IXCanIUseMethod.onFailure(callback, code, msg)
            }
        }, type)
    }

    abstract fun handle(
        params: XCanIUseMethodParamModel,
        callback: XCanIUseCallback,
        type: XBridgePlatformType
    )
}
