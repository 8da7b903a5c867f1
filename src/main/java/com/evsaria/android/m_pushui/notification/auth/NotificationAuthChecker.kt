package com.evsaria.android.m_pushui.notification.auth

import android.content.Context
import android.os.Build
import androidx.core.app.NotificationManagerCompat

/** The notification permission: whether the app may ask for it, and whether it is granted. */
object NotificationAuthChecker {

    /** The permission is asked for at run time from Android 13 (POST_NOTIFICATIONS). */
    @JvmStatic
    fun isEnabled(): Boolean = Build.VERSION.SDK_INT >= 33

    @JvmStatic
    fun isNotificationAuthorized(context: Context): Boolean =
        NotificationManagerCompat.from(context).areNotificationsEnabled()
}
