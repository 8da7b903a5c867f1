/*
 * Relays a page's notification, made of a "type" string and an optional "data" object, to
 * JsNotificationCenter on the main thread. Calls already on the main looper send it at once;
 * others post a NotificationRunnable to a main-thread Handler, so the send happens later. A
 * missing type does nothing, and no reply goes back to the page.
 */
package com.evsaria.android.m_web.old_jsb.common

import android.os.Handler
import android.os.Looper
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.ies.web.jsbridge.JsMsg
import com.evsaria.android.i_web.JsCallbackSender
import com.evsaria.android.i_web.notification.JsNotificationCenter
import org.json.JSONObject

class SendNotificationHandler : JsCallbackSender() {

    /**
     * Bound to the main looper whichever thread constructs the handler.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    override fun call(msg: JsMsg?, res: JSONObject?) {
        if (PatchProxy.proxy(arrayOf(msg, res), this, changeQuickRedirect, false, 18182).isSupported) return
        super.call(msg, res)
        if (msg != null) {
            val type = msg.params.optString("type", null)
            if (type != null) {
                // optJSONObject gives null when "data" is absent or is not an object, and that
                // null is passed on as is.
                val data = msg.params.optJSONObject("data")
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    JsNotificationCenter.sendNotification(type, data)
                } else {
                    mainHandler.post(NotificationRunnable(type, data))
                }
            }
        }
    }

    /**
     * Holds this call's type and data, so the posted send uses them even after call has returned.
     */
    private class NotificationRunnable(private val type: String, private val data: JSONObject?) : Runnable {

        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }

        override fun run() {
            if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 18181).isSupported) return
            JsNotificationCenter.sendNotification(type, data)
        }
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
