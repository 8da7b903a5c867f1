// Stand-in for the TTLynx SDK (com.bytedance.sdk.ttlynx.api.monitor.HybridMonitorReporter): where a page's hybrid
// monitor events go.
package com.bytedance.sdk.ttlynx.api.monitor

import org.json.JSONObject

interface HybridMonitorReporter {
    fun report(name: String, code: Int, data: JSONObject?, extra: JSONObject?)
}
