/*
 * Bridges the "inspire.getAskToStayTitle" call to a typed subclass. The incoming map is converted
 * to a GetAskToStayTitleParamsModel and passed to the abstract handle, and the subclass replies
 * through a GetAskToStayTitleCallback. That callback converts result models back into maps before
 * forwarding them to the inherited onSuccess or onFailure, so subclasses work only with models and
 * never touch the raw bridge callback.
 */
package com.ss.android.ad.lynx.module.idl

import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod

abstract class AbsGetAskToStayTitleXBridgeMethod : XCoreBridgeMethod() {
    override val name: String = "inspire.getAskToStayTitle"
    override val access: XBridgeMethod.Access = XBridgeMethod.Access.PROTECT

    override fun handle(params: XReadableMap, callback: XBridgeMethod.Callback, type: XBridgePlatformType) {
        // If converting the params throws, the call fails with code -3 and returns, so the typed
        // handle is never invoked.
        val model = try {
            GetAskToStayTitleParamsModel.convert(params)
        } catch (e: Throwable) {
            onFailure(callback, -3)
            return
        }

        handle(model, object: GetAskToStayTitleCallback {
            override fun onSuccess(result: GetAskToStayTitleResultModel, msg: String) {
                val r = GetAskToStayTitleResultModel.convert(result)
                // A null conversion of the result turns the success into failure code -5 with no
                // message.
                if (r == null) {
                    this@AbsGetAskToStayTitleXBridgeMethod.onFailure(callback, -5)
                    return
                }
                this@AbsGetAskToStayTitleXBridgeMethod.onSuccess(callback, r, msg)
            }
            override fun onFailure(code: Int, msg: String, data: GetAskToStayTitleResultModel?) {
                val r = if (data != null) GetAskToStayTitleResultModel.convert(data) else linkedMapOf<String, Any>()
                if (r == null) {
                    this@AbsGetAskToStayTitleXBridgeMethod.onFailure(callback, code, msg)
                    return
                }
                this@AbsGetAskToStayTitleXBridgeMethod.onFailure(callback, code, msg, r)
            }
        }, type)
    }

    abstract fun handle(
        params: GetAskToStayTitleParamsModel,
        callback: GetAskToStayTitleCallback,
        type: XBridgePlatformType,
    )

    interface GetAskToStayTitleCallback {
        fun onSuccess(result: GetAskToStayTitleResultModel, msg: String = "")
        fun onFailure(code: Int, msg: String = "", data: GetAskToStayTitleResultModel? = null)
    }
}
