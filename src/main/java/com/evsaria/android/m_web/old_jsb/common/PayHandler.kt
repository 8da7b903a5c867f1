/*
 * Passes a page's payment request to the web dependency's pay function and answers once payment
 * finishes. Only the "data" object from the params is forwarded, together with the raw response
 * object. The automatic reply is turned off, and the pay callback responds 1 on success or 0 on
 * failure. A missing context, message, params or "data" object ends in callFailure.
 */
package com.evsaria.android.m_web.old_jsb.common

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.ies.web.jsbridge.JsMsg
import com.evsaria.android.i_web.JsCallbackSender
import com.evsaria.android.m_web.WebService
import org.json.JSONObject

class PayHandler : JsCallbackSender() {

    override fun call(msg: JsMsg?, res: JSONObject?) {
        if (PatchProxy.proxy(arrayOf(msg, res), this, changeQuickRedirect, false, 18184).isSupported) return
        super.call(msg, res)
        val context = context
        if (context != null && msg != null && msg?.params != null) {
            val params = msg.params.optJSONObject("data")
            if (params != null) {
                msg?.needCallback = false
                WebService.webDepend.pay(context, params, res) {
                    if (PatchProxy.proxy(arrayOf(it), this, changeQuickRedirect, false, 18183).isSupported) return@pay
                    if (it) {
                        respond(1)
                    } else {
                        respond(0)
                    }
                }
                // Returning here skips the callFailure below, which is reached only when one of
                // the checks fails.
                return
            }
        }
        callFailure()
    }

    companion object {
        private val TAG = PayHandler::class.java.simpleName
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

}
