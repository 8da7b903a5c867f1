/*
 * Gives web pages a public payment entry. A missing hosting activity or a missing data payload is
 * answered with an error at once. Otherwise both payloads go to the web dependency's pay routine,
 * and the answer waits until that routine invokes its lambda with a boolean outcome, which becomes
 * a success or error callback.
 */
package com.evsaria.android.m_web.bridge

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.sdk.bridge.annotation.BridgeContext
import com.bytedance.sdk.bridge.annotation.BridgeMethod
import com.bytedance.sdk.bridge.annotation.BridgeParam
import com.bytedance.sdk.bridge.model.BridgeResult
import com.bytedance.sdk.bridge.model.IBridgeContext
import com.evsaria.android.m_web.WebService
import org.json.JSONObject

class PayBridge {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    @BridgeMethod(value = "app.pay", privilege = "public")
    fun pay(
            @BridgeContext bridgeContext: IBridgeContext,
            @BridgeParam("data") data: JSONObject?,
            @BridgeParam("res") res: JSONObject?
    ) {
        // When the patch proxy reports the call as handled, nothing below runs and this method
        // sends no callback.
        if (PatchProxy.proxy(arrayOf(bridgeContext, data, res), this, changeQuickRedirect, false, 18003).isSupported) return
        val activity = bridgeContext.activity
        if (activity != null) {
            if (data != null) {
                // res may be null here, since only data is checked before payment starts.
                WebService.webDepend.pay(activity, data, res) {
                    if (PatchProxy.proxy(arrayOf<Any>(if (it) 1.toByte() else 0.toByte()), this, changeQuickRedirect, false, 18002).isSupported) return@pay
                    if (it) {
                        bridgeContext.callback(BridgeResult.createSuccessResult())
                    } else {
                        bridgeContext.callback(BridgeResult.createErrorResult())
                    }
                }
            } else {
                bridgeContext.callback(BridgeResult.createErrorResult())
            }
        } else {
            bridgeContext.callback(BridgeResult.createErrorResult())
        }
    }
}
