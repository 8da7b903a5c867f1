/*
 * Thin reporting facade for the player threads: reportError forwards a throwable to EnsureManager
 * with a prefixed message, and reportMetric passes a named event to MonitorHelper2.
 */
package com.evsaria.android.sp_module.video.i_player.thread.monitor

import com.bytedance.services.apm.api.EnsureManager
import com.evsaria.android.sp_module.utils.MonitorHelper2
import org.json.JSONObject

object ThreadMonitor {

    fun reportError(throwable: Throwable, message: String) {
        EnsureManager.ensureNotReachHere(throwable, "VideoThreadMonitor: $message")
    }

    fun reportMetric(serviceName: String, category: JSONObject, metric: JSONObject, extraLog: JSONObject) {
        MonitorHelper2.monitorEvent(serviceName, category, metric, extraLog)
    }
}
