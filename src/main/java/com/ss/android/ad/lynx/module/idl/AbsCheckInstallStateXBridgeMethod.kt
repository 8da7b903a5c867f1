/*
 * Bridges "inspire.checkInstallState" from raw bridge types to typed models. handle parses the
 * XReadableMap into a CheckInstallStateParamsModel, wraps the raw callback in a
 * CheckInstallStateCallback and delegates to the abstract typed handle. The wrapper turns whatever
 * model the subclass reports back into a map for the base class onSuccess or onFailure helpers.
 */
package com.ss.android.ad.lynx.module.idl

import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod

abstract class AbsCheckInstallStateXBridgeMethod(): XCoreBridgeMethod() {

    override val name: String
        get() = "inspire.checkInstallState"

    override val access: XBridgeMethod.Access
        get() = XBridgeMethod.Access.PROTECT

    
    override fun handle(params: XReadableMap, callback: XBridgeMethod.Callback, type: XBridgePlatformType) {
        // Parse errors of any kind are caught here and answered with code -3.
        val p = try {
            CheckInstallStateParamsModel.convert(params)
        } catch (e: Throwable) {
            onFailure(callback, -3)
            return
        }

        val cb = object : CheckInstallStateCallback {
            override fun onSuccess(result: CheckInstallStateResultModel, msg: String) {
                val data = CheckInstallStateResultModel.convert(result)
                if (data == null) {
                    this@AbsCheckInstallStateXBridgeMethod.onFailure(callback, -5)
                    return
                }
                this@AbsCheckInstallStateXBridgeMethod.onSuccess(callback, data, msg)
            }

            override fun onFailure(code: Int, msg: String, data: CheckInstallStateResultModel?) {
                // For example, onFailure(1, "m") with no model still sends code 1 with an empty
                // map; only a model whose convert yields null drops the data argument.
                val d = if (data != null) CheckInstallStateResultModel.convert(data) else mutableMapOf<String, Any>()
                if (d == null) {
                    this@AbsCheckInstallStateXBridgeMethod.onFailure(callback, code, msg)
                    return
                }
                this@AbsCheckInstallStateXBridgeMethod.onFailure(callback, code, msg, d)
            }
        }

        handle(p, cb, type)
    }

    interface CheckInstallStateCallback {

        fun onSuccess(result: CheckInstallStateResultModel, msg: String = "")

        fun onFailure(code: Int, msg: String = "", data: CheckInstallStateResultModel? = null)
    }

    /**
     * Subclasses answer through callback, and its default arguments let them call
     * onSuccess(result) or onFailure(code) alone.
     */
    abstract fun handle(params: CheckInstallStateParamsModel, callback: CheckInstallStateCallback, type: XBridgePlatformType)
}
