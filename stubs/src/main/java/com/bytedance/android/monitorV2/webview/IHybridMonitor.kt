// Stand-in for the hybrid monitor SDK v2 (com.bytedance.android.monitorV2.webview.IHybridMonitor/HybridMonitorDefault):
// where monitor events with their status and durations go; the default writes them to the Android log.
package com.bytedance.android.monitorV2.webview

import android.util.Log
import org.json.JSONObject

interface IHybridMonitor {
    fun monitorStatusAndDuration(eventName: String?, statusRate: Int, status: JSONObject?, cost: JSONObject?)
}

open class HybridMonitorDefault : IHybridMonitor {
    override fun monitorStatusAndDuration(eventName: String?, statusRate: Int, status: JSONObject?, cost: JSONObject?) {
        Log.d("HybridMonitor", "$eventName rate=$statusRate status=$status cost=$cost")
    }
}
