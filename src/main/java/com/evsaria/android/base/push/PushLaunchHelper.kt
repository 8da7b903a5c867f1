package com.evsaria.android.base.push

import com.evsaria.android.business_utils.applog.AppLogEvent

/**
 * Whether this launch (or return to the foreground) came from a push, and the launch event that
 * reports how the app was entered.
 */
object PushLaunchHelper {
    @Volatile
    private var launchFromPush = false

    fun isLaunchFromPush(): Boolean = launchFromPush

    fun setLaunchFromPush(fromPush: Boolean) {
        launchFromPush = fromPush
    }

    /** Posts eventName with the launch method, the push id (if any) and the extra parameters. */
    fun sendLaunchEvent(launchMethod: String, pushId: String?, eventName: String, extraParams: Map<String, String>?, fromPush: Boolean) {
        AppLogEvent.Builder.newInstance(eventName)
            .setExtra("launch_method", launchMethod)
            .setExtra("push_id", pushId ?: "")
            .setExtra("is_push", if (fromPush) 1 else 0)
            .setExtras(extraParams)
            .postEvent()
    }
}
