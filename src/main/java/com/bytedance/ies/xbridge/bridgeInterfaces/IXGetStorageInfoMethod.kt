/*
 * Turns the untyped x.getStorageInfo bridge request, marked PRIVATE, into a typed call on a
 * subclass. The map is parsed first. Only a non-null model reaches the abstract handle, together
 * with an adapter callback. The adapter converts the subclass's typed result into a map before
 * passing it to the base class's onSuccess, and it routes failures to onFailure.
 */
package com.bytedance.ies.xbridge.bridgeInterfaces

import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.model.params.XGetStorageInfoMethodParamModel
import com.bytedance.ies.xbridge.model.results.XGetStorageInfoMethodResultModel

abstract class IXGetStorageInfoMethod : XCoreBridgeMethod() {

    override val name: String
        get() = "x.getStorageInfo"

    override val access: XBridgeMethod.Access
        get() = XBridgeMethod.Access.PRIVATE



    interface XGetStorageInfoCallback {
        fun onSuccess(result: XGetStorageInfoMethodResultModel, msg: String = "")

        fun onFailure(code: Int, msg: String = "")
    }

    override fun handle(params: XReadableMap, callback: XBridgeMethod.Callback, type: XBridgePlatformType) {
        val paramModel = XGetStorageInfoMethodParamModel.parse(params)
        // A null model answers the bridge at once with code -3.
        if (paramModel == null) {
            onFailure(callback, -3)
            return
        }
        handle(paramModel, object : XGetStorageInfoCallback {
            override fun onSuccess(result: XGetStorageInfoMethodResultModel, msg: String) {
                val resultDic: Map<String, Any?>?
                        = XGetStorageInfoMethodResultModel.convert(result)
                // A null conversion becomes failure -5, so the bridge never receives a success
                // without a result map.
                if (resultDic == null) {
                    this@IXGetStorageInfoMethod.onFailure(callback, -5)
                } else {
                    this@IXGetStorageInfoMethod.onSuccess(callback, resultDic, msg)
                }
            }

            override fun onFailure(code: Int, msg: String) {
                this@IXGetStorageInfoMethod.onFailure(callback, code, msg)
            }
        }, type)
    }

    /**
     * The subclass reports through the typed callback, and the adapter built in the generic handle
     * translates that into the bridge's response.
     */
    abstract fun handle(
        params: XGetStorageInfoMethodParamModel,
        callback: XGetStorageInfoCallback,
        type: XBridgePlatformType
    )
}
