package com.evsaria.android.m_web.old_jsb.common

import com.bytedance.ies.web.jsbridge.JsMsg
import com.evsaria.android.i_web.JsCallbackSender
import com.evsaria.android.social.base.applog.AppLogService
import org.json.JSONObject

/**
 * "impression": reports that the page showed items, as the event "web_impression" with the
 * page's params; answers 1 (0 without params).
 */
class ImpressionHandler : JsCallbackSender() {
    override fun call(msg: JsMsg?, res: JSONObject?) {
        super.call(msg, res)
        val params = msg?.params
        if (params == null) {
            respond(0)
            return
        }
        AppLogService.get()?.onEventV3("web_impression", JSONObject(params.toString()))
        respond(1)
    }
}
