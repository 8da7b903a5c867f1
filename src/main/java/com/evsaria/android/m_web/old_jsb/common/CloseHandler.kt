package com.evsaria.android.m_web.old_jsb.common

import com.bytedance.ies.web.jsbridge.JsMsg
import com.evsaria.android.i_web.JsCallbackSender
import org.json.JSONObject

/**
 * "close": closes the page's activity; answers 0 when the page has no activity.
 */
class CloseHandler : JsCallbackSender() {
    override fun call(msg: JsMsg?, res: JSONObject?) {
        super.call(msg, res)
        val activity = activity
        if (activity == null) {
            respond(0)
            return
        }
        respond(1)
        activity.finish()
    }
}
