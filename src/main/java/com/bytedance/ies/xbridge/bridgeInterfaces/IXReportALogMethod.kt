/*
 * Bridges "x.reportALog" calls. The incoming map is parsed into XReportALogMethodParamModel, and
 * the subclass does the work in its typed handle. The subclass reports through
 * XReportALogCallback, whose success result is converted back to a map for the bridge callback.
 */
package com.bytedance.ies.xbridge.bridgeInterfaces

import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.model.params.XReportALogMethodParamModel
import com.bytedance.ies.xbridge.model.results.XReportALogMethodResultModel

abstract class IXReportALogMethod : XCoreBridgeMethod() {

    override val name: String = "x.reportALog"

    override val access: XBridgeMethod.Access = XBridgeMethod.Access.PROTECT

    override fun handle(params: XReadableMap, callback: XBridgeMethod.Callback, type: XBridgePlatformType) {
        // Null from convert stops the call with code -3, so subclasses always receive a non-null
        // model.
        val model = XReportALogMethodParamModel.convert(params) ?: run {
            onFailure(callback, -3)
            return
        }
        handle(model, object : XReportALogCallback {
            override fun onSuccess(result: XReportALogMethodResultModel, msg: String) {
                // Failing to convert the result is turned into failure code -5, not a success with
                // an empty map.
                val resultMap = XReportALogMethodResultModel.convert(result) ?: run {
                    onFailure(callback, -5)
                    return
                }
                this@IXReportALogMethod.onSuccess(callback, resultMap, msg)
            }

            override fun onFailure(code: Int, msg: String) {
                this@IXReportALogMethod.onFailure(callback, code, msg)
            }
        }, type)
    }

    abstract fun handle(params: XReportALogMethodParamModel, callback: XReportALogCallback, type: XBridgePlatformType)

    interface XReportALogCallback {
        fun onSuccess(result: XReportALogMethodResultModel, msg: String = "")
        // msg defaults to an empty string, so callers may pass just a code.
        fun onFailure(code: Int, msg: String = "")
    }
}
