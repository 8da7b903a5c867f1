/*
 * Bridges "x.removeCalendarEvent" from a raw map to a typed subclass handle. Param conversion, the
 * subclass call and the result conversion happen in that order. Results and failures flow back
 * through XRemoveCalendarEventCallback to the bridge callback.
 */
package com.bytedance.ies.xbridge.bridgeInterfaces

import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.model.params.XRemoveCalendarEventMethodParamModel
import com.bytedance.ies.xbridge.model.results.XRemoveCalendarMethodResultModel

abstract class IXRemoveCalendarEventMethod : XCoreBridgeMethod() {

    override val name: String = "x.removeCalendarEvent"

    override val access: XBridgeMethod.Access = XBridgeMethod.Access.PRIVATE

    override fun handle(params: XReadableMap, callback: XBridgeMethod.Callback, type: XBridgePlatformType) {
        val model = XRemoveCalendarEventMethodParamModel.convert(params) ?: run {
            // Unlike the phone and SMS methods, this failure carries an explicit message with code
            // -3. The subclass is skipped.
            onFailure(callback, -3, "param model convert to null")
            return
        }
        handle(model, object : XRemoveCalendarEventCallback {
            override fun onSuccess(resultSet: XRemoveCalendarMethodResultModel, msg: String) {
                val resultMap = XRemoveCalendarMethodResultModel.convert(resultSet)
                // The qualifier sends this to the enclosing bridge method rather than the
                // anonymous callback's own onSuccess.
                this@IXRemoveCalendarEventMethod.onSuccess(callback, resultMap, msg)
            }

            override fun onFailure(code: Int, msg: String) {
                this@IXRemoveCalendarEventMethod.onFailure(callback, code, msg)
            }
        }, type)

    }

    abstract fun handle(params: XRemoveCalendarEventMethodParamModel, eventCallbackSet: XRemoveCalendarEventCallback, type: XBridgePlatformType)

    interface XRemoveCalendarEventCallback {
        fun onSuccess(resultSet: XRemoveCalendarMethodResultModel, msg: String = "")
        // Both parameters have defaults, so onFailure() with no arguments reports code 0 and an
        // empty message.
        fun onFailure(
            code: Int = 0,
            msg: String = ""
        )
    }
}
