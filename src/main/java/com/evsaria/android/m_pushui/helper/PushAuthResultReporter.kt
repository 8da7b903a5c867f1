package com.evsaria.android.m_pushui.helper

import com.evsaria.android.business_utils.applog.AppLogEvent

/** Reports what the user did with the notification-permission prompt once the app is back. */
object PushAuthResultReporter {

    /** popup "in_app"/"out_app", the prompt's scene, and whether notifications are now on. */
    @JvmStatic
    fun reportAuthResult(popup: String, scene: String?, isOpen: Boolean) {
        AppLogEvent.Builder.newInstance("push_auth_result")
            .setExtra("popup", popup)
            .setExtra("scene", scene)
            .setExtra("status", if (isOpen) "on" else "off")
            .postEvent()
    }
}
