/*
 * Logs an analytics event named by the "event" param. The "params" string is parsed as a JSON
 * object and passed with the name to AppLogService.onEventV3. No success or failure reply is ever
 * sent to the page.
 */
package com.evsaria.android.m_web.old_jsb.common

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.ies.web.jsbridge.JsMsg
import com.evsaria.android.i_web.JsCallbackSender
import com.evsaria.android.social.base.applog.AppLogService
import org.json.JSONException
import org.json.JSONObject

class SendLogHandler : JsCallbackSender() {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun call(msg: JsMsg?, res: JSONObject?) {
        if (PatchProxy.proxy(arrayOf(msg, res), this, changeQuickRedirect, false, 18186).isSupported) return
        super.call(msg, res)
        if (msg != null) {
            // The null default means a missing key skips logging, and an empty name is skipped
            // just below.
            val event = msg.params.optString("event", null)
            if (event != null) {
                val params = msg.params.optString("params")
                if (params != null && event.isNotEmpty()) {
                    // A missing "params" key gives "", which fails to parse, as does malformed
                    // text such as "{a"; either way the event is dropped rather than logged
                    // without fields.
                    val eventParams = try { JSONObject(params) } catch (e: JSONException) { return }
                    AppLogService.get()?.onEventV3(event, eventParams)
                }
            }
        }
    }
}
