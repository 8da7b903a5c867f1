// Stand-in for the hybrid monitor SDK (com.bytedance.android.monitor.webview.ITTLiveWebViewMonitor): told a page's
// status and durations.
package com.bytedance.android.monitor.webview

import org.json.JSONObject

interface ITTLiveWebViewMonitor {
    fun monitorStatusAndDuration(status: String?, eventType: Int, performanceData: JSONObject?, categoryData: JSONObject?)
}
