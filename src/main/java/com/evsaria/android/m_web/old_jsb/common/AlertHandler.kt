package com.evsaria.android.m_web.old_jsb.common

import android.app.AlertDialog
import com.bytedance.ies.web.jsbridge.JsMsg
import com.evsaria.android.i_web.JsCallbackSender
import org.json.JSONObject

/**
 * "alert": shows a dialog with the page's title and message and its confirm (and, when given,
 * cancel) button; answers 1 with "action" confirm or cancel once the user picks one, 0 when the
 * page has no activity.
 */
class AlertHandler : JsCallbackSender() {
    override fun call(msg: JsMsg?, res: JSONObject?) {
        super.call(msg, res)
        val activity = activity
        val params = msg?.params
        if (activity == null || params == null || activity.isFinishing) {
            respond(0)
            return
        }
        val builder = AlertDialog.Builder(activity)
            .setTitle(params.optString("title"))
            .setMessage(params.optString("message"))
            .setCancelable(false)
            .setPositiveButton(params.optString("confirm_text", "确定")) { _, _ -> answer(res, "confirm") }
        val cancelText = params.optString("cancel_text")
        if (cancelText.isNotEmpty()) {
            builder.setNegativeButton(cancelText) { _, _ -> answer(res, "cancel") }
        }
        builder.show()
    }

    private fun answer(res: JSONObject?, action: String) {
        res?.put("action", action)
        respond(1)
    }
}
