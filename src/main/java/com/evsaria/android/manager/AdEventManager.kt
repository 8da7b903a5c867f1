package com.evsaria.android.manager

import com.evsaria.android.business_utils.applog.AppLogEvent

/** Ad interaction counters sent as app log events (the event name with its value). */
object AdEventManager {
    @JvmStatic
    fun logEvent(eventName: String, value: Int) {
        AppLogEvent.Builder.obtain(eventName)
            .setExtra("value", value)
            .postEvent()
    }
}
