package com.evsaria.android.safemode

import com.evsaria.android.business_utils.applog.AppLogEvent

/** Logs the choices made on the safe-mode screen. */
object SafeModeTracker {
    @JvmStatic
    fun track(action: String) {
        AppLogEvent.Builder.obtain("safe_mode_click").setExtra("action", action).postEvent()
    }
}
