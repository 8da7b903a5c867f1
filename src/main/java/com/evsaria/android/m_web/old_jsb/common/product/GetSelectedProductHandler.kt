package com.evsaria.android.m_web.old_jsb.common.product

import com.bytedance.ies.web.jsbridge.JsMsg
import com.evsaria.android.i_web.JsCallbackSender
import org.json.JSONObject

/**
 * "onGetSelectedProduct": answers 1 with the selected product under "product", or 0 when none
 * was selected.
 */
class GetSelectedProductHandler : JsCallbackSender() {
    override fun call(msg: JsMsg?, res: JSONObject?) {
        super.call(msg, res)
        val product = SelectedProductStore.selected
        if (product == null) {
            respond(0)
        } else {
            res?.put("product", product)
            respond(1)
        }
    }
}
