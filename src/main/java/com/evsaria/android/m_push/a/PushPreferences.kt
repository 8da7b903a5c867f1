/*
 * Persists one boolean flag, whether to request notification permission, in the "pref_m_push"
 * preferences file through SharedPreferencesUtil.
 */
package com.evsaria.android.m_push.a

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.evsaria.android.utils.data.sp.SharedPreferencesUtil

object PushPreferences {

    private val PREF_SYSTEM = "pref_m_push"
    private val PREF_KEY_REQUEST_NOTIFICATION_PERMISSION =
        "PREF_KEY_REQUEST_NOTIFICATION_PERMISSION"
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    fun setRequestNotificationPermission(requestNotificationPermission: Boolean) {
        // The boolean is handed to PatchProxy as a byte, 1 for true and 0 for false; a supported
        // result skips the write.
        if (PatchProxy.proxy(arrayOf<Any>(if (requestNotificationPermission) 1.toByte() else 0.toByte()), this, changeQuickRedirect, false, 16952).isSupported) {
            return
        }
        SharedPreferencesUtil.putBoolean(
            PREF_SYSTEM,
            PREF_KEY_REQUEST_NOTIFICATION_PERMISSION,
            requestNotificationPermission
        )
    }
}
