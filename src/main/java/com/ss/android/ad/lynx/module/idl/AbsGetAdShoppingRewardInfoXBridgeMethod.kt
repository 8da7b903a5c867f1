/*
 * Routes the "inspire.getAdShoppingRewardInfo" bridge call from its raw map form into typed models
 * and back. handle converts the params, wraps the raw callback in a
 * GetAdShoppingRewardInfoCallback and calls the abstract typed handle that a subclass supplies.
 * Results are converted to maps inside the wrapper before reaching the base class onSuccess or
 * onFailure helpers.
 */
package com.ss.android.ad.lynx.module.idl

import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod

abstract class AbsGetAdShoppingRewardInfoXBridgeMethod(): XCoreBridgeMethod() {

    override val name: String
        get() = "inspire.getAdShoppingRewardInfo"

    /**
     * Access is PRIVATE here; the conversion and callback flow below do not read this value.
     */
    override val access: XBridgeMethod.Access
        get() = XBridgeMethod.Access.PRIVATE

    
    override fun handle(params: XReadableMap, callback: XBridgeMethod.Callback, type: XBridgePlatformType) {
        // Any Throwable from parsing is answered with code -3, and the typed handle is skipped.
        val p = try {
            GetAdShoppingRewardInfoParamsModel.convert(params)
        } catch (e: Throwable) {
            onFailure(callback, -3)
            return
        }

        val cb = object : GetAdShoppingRewardInfoCallback {
            override fun onSuccess(result: GetAdShoppingRewardInfoResultModel, msg: String) {
                val data = GetAdShoppingRewardInfoResultModel.convert(result)
                if (data == null) {
                    this@AbsGetAdShoppingRewardInfoXBridgeMethod.onFailure(callback, -5)
                    return
                }
                this@AbsGetAdShoppingRewardInfoXBridgeMethod.onSuccess(callback, data, msg)
            }

            override fun onFailure(code: Int, msg: String, data: GetAdShoppingRewardInfoResultModel?) {
                // For example, onFailure(4, "err") sends code 4, "err" and an empty map; if a
                // given model converts to null, the data map is left out.
                val d = if (data != null) GetAdShoppingRewardInfoResultModel.convert(data) else mutableMapOf<String, Any>()
                if (d == null) {
                    this@AbsGetAdShoppingRewardInfoXBridgeMethod.onFailure(callback, code, msg)
                    return
                }
                this@AbsGetAdShoppingRewardInfoXBridgeMethod.onFailure(callback, code, msg, d)
            }
        }

        handle(p, cb, type)
    }

    interface GetAdShoppingRewardInfoCallback {

        fun onSuccess(result: GetAdShoppingRewardInfoResultModel, msg: String = "")

        fun onFailure(code: Int, msg: String = "", data: GetAdShoppingRewardInfoResultModel? = null)
    }

    /**
     * The subclass implements this and must report back through callback, whose defaults allow
     * onSuccess(result) or onFailure(code) alone.
     */
    abstract fun handle(params: GetAdShoppingRewardInfoParamsModel, callback: GetAdShoppingRewardInfoCallback, type: XBridgePlatformType)
}
