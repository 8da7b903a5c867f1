/*
 * Adapts the cert SDK's face-live completion to the pay SDK's callback. onFaceLiveFinish copies
 * six BDResponse fields into a JSONObject under matching keys and passes it to the wrapped
 * callback.
 */
package com.evsaria.android.base.wallet

import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayDoFaceLive
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.ss.android.bytedcert.callback.SDKCallBack
import com.ss.android.bytedcert.net.BDResponse
import com.evsaria.android.utils.log.Logger
import org.json.JSONObject

class FaceLiveResultForwarder(private val callback: TTCJPayDoFaceLive.TTCJPayFaceLiveCallback?) : SDKCallBack.FaceLiveCallback {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun onFaceLiveFinish(bdResponse: BDResponse?) {
        var PatchProxyResult = PatchProxy.proxy(arrayOf(bdResponse), this, changeQuickRedirect, false, 10922)

        if (PatchProxyResult.isSupported) {
            return
        }

        // A null response returns here without invoking the callback.
        if (bdResponse == null) {
            return
        }

        try {
            val jsonObject = JSONObject()
            jsonObject.put("jsonData", bdResponse.jsonData)
            jsonObject.put("success", bdResponse.success)
            jsonObject.put("ticket", bdResponse.ticket)
            jsonObject.put("errorMsg", bdResponse.errorMsg)
            jsonObject.put("detailErrorMsg", bdResponse.detailErrorMsg)
            jsonObject.put("errorCode", bdResponse.errorCode)
            // The callback may be null, in which case the JSON is built and then dropped.
            // Exceptions from put or onResult are logged under the CJFaceImpl tag instead of
            // propagating.
            callback?.onResult(jsonObject)
        } catch (e: Exception) {
            Logger.e("CJFaceImpl", "do face error: ", e)
        }
    }
}
