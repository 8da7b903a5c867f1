package com.bytedance.awemeopen.infra.base.monitor

import com.bytedance.awemeopen.infra.base.application.ApplicationHolder
import com.bytedance.awemeopen.servicesapi.ServiceUtils
import com.bytedance.awemeopen.servicesapi.context.AoHostService
import com.bytedance.awemeopen.servicesapi.monitor.AoMonitorService
import com.bytedance.bdp.bdpbase.manager.BdpManager
import org.json.JSONObject

/**
 * The SDK's own monitor: one monitor made by the AoMonitorService registered with BdpManager, for
 * the host's aid. Without that service (or before the SDK starts) reports are dropped.
 */
object AoMonitor {
    private val monitor: com.bytedance.awemeopen.servicesapi.monitor.AoMonitor? by lazy {
        runCatching {
            BdpManager.getInst().getService(AoMonitorService::class.java)?.createMonitor(
                ApplicationHolder.getApplication(),
                ServiceUtils.getService(AoHostService::class.java).getHostAid(),
                JSONObject(),
                emptyList()
            )
        }.getOrNull()
    }

    fun reportEvent(eventName: String, category: JSONObject, metric: JSONObject, extra: JSONObject) {
        monitor?.report(eventName, category, metric, extra)
    }

    fun report(eventName: String, status: Int, category: JSONObject?) {
        monitor?.report(eventName, status, category)
    }
}
