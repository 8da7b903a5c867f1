package com.evsaria.android.business_utils.applog

import com.evsaria.android.utils.log.Logger
import java.util.concurrent.CopyOnWriteArrayList

/** The AppLogListeners asked to fill params of each posted event, in registration order. */
object AppLogRegistry {
    private val listeners = CopyOnWriteArrayList<AppLogListener>()

    @JvmStatic
    fun register(listener: AppLogListener) {
        listeners.addIfAbsent(listener)
    }

    @JvmStatic
    fun unregister(listener: AppLogListener) {
        listeners.remove(listener)
    }

    /** A listener that throws is logged and skipped; the others still run. */
    @JvmStatic
    fun fill(params: HashMap<String, Any?>) {
        for (listener in listeners) {
            try {
                listener.fillParams(params)
            } catch (t: Throwable) {
                Logger.e("AppLogRegistry", "fillParams failed", t)
            }
        }
    }
}
