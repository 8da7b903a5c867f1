// Stand-in for the hybrid monitor SDK's internal watcher (com.bytedance.android.monitorV2.InternalWatcher).
package com.bytedance.android.monitorV2

import com.bytedance.android.monitorV2.logger.MonitorLog

/** Notes a stage of a page's navigation with its fields (to the monitor's log; no report is sent from here). */
object InternalWatcher {
    fun notice(navigationId: String?, stage: String, extra: Any?, fields: Map<String, Any?>?) {
        MonitorLog.i("InternalWatcher", "$navigationId $stage ${fields ?: extra}")
    }
}
