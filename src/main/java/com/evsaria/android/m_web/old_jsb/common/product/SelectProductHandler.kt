package com.evsaria.android.m_web.old_jsb.common.product

import com.bytedance.ies.web.jsbridge.JsMsg
import com.evsaria.android.i_web.JsCallbackSender
import org.json.JSONObject

/**
 * "onSelectProduct": keeps the product the page selected (its "product" object, or the params
 * themselves) and answers 1; a call without params answers 0.
 */
class SelectProductHandler : JsCallbackSender() {
    override fun call(msg: JsMsg?, res: JSONObject?) {
        super.call(msg, res)
        val params = msg?.params
        if (params == null || params.length() == 0) {
            callFailure()
        } else {
            SelectedProductStore.selected = params.optJSONObject("product") ?: JSONObject(params.toString())
            callSuccess()
        }
        respond(if (res?.optInt("code") == 1) 1 else 0)
    }
}
