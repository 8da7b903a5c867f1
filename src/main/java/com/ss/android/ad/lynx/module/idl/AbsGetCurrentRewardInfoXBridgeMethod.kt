/*
 * Serves "inspire.getCurrentRewardInfo" with PRIVATE access by turning the raw parameter map into
 * a GetCurrentRewardInfoParamsModel and delegating to the abstract typed handle. Replies come back
 * through a GetCurrentRewardInfoCallback, whose methods map each result model back to a map and
 * forward it to the inherited onSuccess or onFailure, which keeps the raw bridge callback out of
 * subclasses.
 */
package com.ss.android.ad.lynx.module.idl

import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod

abstract class AbsGetCurrentRewardInfoXBridgeMethod : XCoreBridgeMethod() {
    override val name: String = "inspire.getCurrentRewardInfo"
    override val access: XBridgeMethod.Access = XBridgeMethod.Access.PRIVATE

    override fun handle(params: XReadableMap, callback: XBridgeMethod.Callback, type: XBridgePlatformType) {
        // Any Throwable from the conversion is answered with failure code -3, and nothing else
        // runs for this call.
        val model = try {
            GetCurrentRewardInfoParamsModel.convert(params)
        } catch (e: Throwable) {
            onFailure(callback, -3)
            return
        }

        handle(model, object: GetCurrentRewardInfoCallback {
            override fun onSuccess(result: GetCurrentRewardInfoResultModel, msg: String) {
                val r = GetCurrentRewardInfoResultModel.convert(result)
                if (r == null) {
                    this@AbsGetCurrentRewardInfoXBridgeMethod.onFailure(callback, -5)
                    return
                }
                this@AbsGetCurrentRewardInfoXBridgeMethod.onSuccess(callback, r, msg)
            }
            override fun onFailure(code: Int, msg: String, data: GetCurrentRewardInfoResultModel?) {
                // A failure without data still sends an empty map as data; only data whose
                // conversion yields null is dropped, leaving code and msg alone.
                val r = if (data != null) GetCurrentRewardInfoResultModel.convert(data) else linkedMapOf<String, Any>()
                if (r == null) {
                    this@AbsGetCurrentRewardInfoXBridgeMethod.onFailure(callback, code, msg)
                    return
                }
                this@AbsGetCurrentRewardInfoXBridgeMethod.onFailure(callback, code, msg, r)
            }
        }, type)
    }

    abstract fun handle(
        params: GetCurrentRewardInfoParamsModel,
        callback: GetCurrentRewardInfoCallback,
        type: XBridgePlatformType,
    )

    interface GetCurrentRewardInfoCallback {
        fun onSuccess(result: GetCurrentRewardInfoResultModel, msg: String = "")
        fun onFailure(code: Int, msg: String = "", data: GetCurrentRewardInfoResultModel? = null)
    }
}
