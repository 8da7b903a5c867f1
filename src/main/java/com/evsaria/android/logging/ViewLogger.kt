package com.evsaria.android.logging

import android.view.View
import com.evsaria.android.business_utils.applog.AppLogEvent

/**
 * Logs that a view of a feed cell was shown ("client_show" with the cell's log fields), once per
 * view and field set: a view bound again to the same fields is not logged twice.
 */
object ViewLogger {
    private val lastLogged = java.util.WeakHashMap<View, Int>()

    fun logView(view: View?, params: Map<String, Any?>?) {
        if (view == null || params == null) return
        val key = params.hashCode()
        if (lastLogged[view] == key) return
        lastLogged[view] = key
        AppLogEvent.Builder.newInstance("client_show").setExtras(params).postEvent()
    }
}
