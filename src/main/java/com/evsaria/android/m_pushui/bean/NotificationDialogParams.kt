package com.evsaria.android.m_pushui.bean

import java.io.Serializable

/**
 * What the notification-permission prompt shows (title, content) and how its result is reported:
 * popup ("in_app" / "out_app"), scene (the trigger's number as a string), and whether it leads to
 * the system notification switch.
 */
class NotificationDialogParams : Serializable {
    var title: String? = null
    var content: String? = null
    var popup: String? = null
    var scene: String? = null
    var systemNotification: Boolean = false
}
