/*
 * Bridges "x.setCalendarEvent", declared with PRIVATE access. The raw map is parsed into a param
 * model and given to the subclass's typed handle. The subclass's result model is converted and
 * forwarded to the bridge callback through XSetCalendarEventCallback.
 */
package com.bytedance.ies.xbridge.bridgeInterfaces

import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.model.params.XSetCalendarEventMethodParamModel
import com.bytedance.ies.xbridge.model.results.XSetCalendarMethodResultModel

abstract class IXSetCalendarEventMethod : XCoreBridgeMethod() {

    override val name: String = "x.setCalendarEvent"

    override val access: XBridgeMethod.Access = XBridgeMethod.Access.PRIVATE

    override fun handle(params: XReadableMap, callback: XBridgeMethod.Callback, type: XBridgePlatformType) {
        val model = XSetCalendarEventMethodParamModel.convert(params) ?: run {
            // Conversion failure is reported as code -3 with a message, and the typed handle is
            // not reached.
            onFailure(callback, -3, "paramModel convert to null!")
            return
        }
        handle(model, object : XSetCalendarEventCallback {
            override fun onSuccess(resultSet: XSetCalendarMethodResultModel, msg: String) {
                // The converted result goes to onSuccess as returned, with no -5 fallback as in
                // the phone call method.
                val resultMap = XSetCalendarMethodResultModel.convert(resultSet)
                this@IXSetCalendarEventMethod.onSuccess(callback, resultMap, msg)
            }

            override fun onFailure(code: Int, msg: String) {
                this@IXSetCalendarEventMethod.onFailure(callback, code, msg)
            }
        }, type)
    }

    abstract fun handle(params: XSetCalendarEventMethodParamModel, eventCallbackSet: XSetCalendarEventCallback, type: XBridgePlatformType)

    interface XSetCalendarEventCallback {
        fun onSuccess(resultSet: XSetCalendarMethodResultModel, msg: String = "")
        // With both defaults, an implementation can signal failure with no arguments, giving code
        // 0.
        fun onFailure(
            code: Int = 0,
            msg: String = ""
        )
    }
}
