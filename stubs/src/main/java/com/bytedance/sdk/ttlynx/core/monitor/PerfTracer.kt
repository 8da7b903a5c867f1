// Stand-in for the TTLynx SDK (com.bytedance.sdk.ttlynx.core.monitor.PerfTracer): collects a container's
// performance fields under its monitor id and hands errors to the monitor reporter.
package com.bytedance.sdk.ttlynx.core.monitor

import android.view.View
import com.bytedance.android.monitorV2.standard.ContainerError
import com.bytedance.android.monitorV2.standard.ContainerStandardApi
import com.bytedance.android.monitorV2.standard.ContainerType
import com.bytedance.sdk.ttlynx.core.TtLynxServices
import org.json.JSONObject
import java.util.concurrent.ConcurrentHashMap

object PerfTracer {
    private val records = ConcurrentHashMap<String, ConcurrentHashMap<String, Any>>()
    private val types = ConcurrentHashMap<String, ContainerType>()

    @JvmStatic
    fun createMonitorId(): String = ContainerStandardApi.generateIDForContainer()

    @JvmStatic
    fun collect(monitorId: String, key: String, value: Any?) {
        if (value == null) return
        records.getOrPut(monitorId) { ConcurrentHashMap() }[key] = value
    }

    @JvmStatic
    fun attachContainerType(monitorId: String, type: ContainerType) {
        types[monitorId] = type
    }

    /** The fields collected under monitorId so far. */
    @JvmStatic
    fun fields(monitorId: String): Map<String, Any> = records[monitorId] ?: emptyMap()

    @JvmStatic
    fun reportError(view: View?, monitorId: String, error: ContainerError) {
        val category = JSONObject()
        fields(monitorId).forEach { (k, v) -> category.put(k, v) }
        category.put("error_code", error.code)
        category.put("error_msg", error.message ?: "")
        TtLynxServices.monitor().monitorEvent("ttlynx_container_error", category, null)
    }

    /** A container session's timeline: events marked with their times, under the session id. */
    object ContainerMonitor {
        @JvmStatic
        fun generateSessionId(): String = createMonitorId()

        @JvmStatic
        fun markEvent(sessionId: String, key: String, time: Long) = collect(sessionId, key, time)

        @JvmStatic
        fun record(sessionId: String, key: String, value: Any?) = collect(sessionId, key, value)

        @JvmStatic
        fun reportError(view: View?, sessionId: String, error: ContainerError) = PerfTracer.reportError(view, sessionId, error)
    }
}
