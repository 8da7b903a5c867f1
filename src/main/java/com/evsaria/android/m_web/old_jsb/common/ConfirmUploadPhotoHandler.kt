package com.evsaria.android.m_web.old_jsb.common

import com.bytedance.ies.web.jsbridge.JsMsg
import com.evsaria.android.i_web.JsCallbackSender
import org.json.JSONObject

/**
 * "confirmUploadPhoto": the page confirms the photos it got from "takePhoto" (their "uris");
 * answers 1 with the count confirmed, 0 when none is given.
 */
class ConfirmUploadPhotoHandler : JsCallbackSender() {
    override fun call(msg: JsMsg?, res: JSONObject?) {
        super.call(msg, res)
        val uris = msg?.params?.optJSONArray("uris")
        if (uris == null || uris.length() == 0) {
            respond(0)
            return
        }
        res?.put("count", uris.length())
        respond(1)
    }
}
