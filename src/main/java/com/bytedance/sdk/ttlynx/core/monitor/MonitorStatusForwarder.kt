/*
 * Passes each monitorStatusAndDuration call from the monitor, unchanged, to the callback held in
 * HybridMonitorConfig.
 */
package com.bytedance.sdk.ttlynx.core.monitor

import com.bytedance.android.monitor.webview.ITTLiveWebViewMonitor
import com.bytedance.sdk.ttlynx.api.monitor.HybridMonitorConfig
import org.json.JSONObject

/**
 * 将 HybridMonitor 的状态回调转发给配置中的回调
 */
internal class MonitorStatusForwarder(
    private val config: HybridMonitorConfig
) : ITTLiveWebViewMonitor {

    override fun monitorStatusAndDuration(
        status: String?,
        eventType: Int,
        performanceData: JSONObject?,
        categoryData: JSONObject?
    ) {
        // The callback is looked up on every call, so if it now returns null the status is
        // silently dropped.
        config.getMonitorCallback()?.monitorStatusAndDuration(
            status,
            eventType,
            performanceData,
            categoryData
        )
    }

}
