// Stand-in for the hybrid monitor SDK (com.bytedance.android.monitor.webview.d_2): the default monitor (obfuscated):
// writes a page's status events to the Android log.
package com.bytedance.android.monitor.webview

import android.util.Log
import org.json.JSONObject

class d_2 : ITTLiveWebViewMonitor {
    override fun monitorStatusAndDuration(status: String?, eventType: Int, performanceData: JSONObject?, categoryData: JSONObject?) {
        Log.d("HybridMonitor", "$status type=$eventType perf=$performanceData category=$categoryData")
    }
}
