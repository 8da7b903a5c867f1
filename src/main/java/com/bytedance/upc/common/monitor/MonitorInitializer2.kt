/*
 * Sets up the SDK monitor from UpcConfig: it builds a header, points the report and settings URLs
 * at the configured base URL, registers the common parameters and keeps the resulting instance.
 * The initialized flag shows whether the last attempt got through setup without an exception.
 */
package com.bytedance.upc.common.monitor

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import com.bytedance.framwork.core.sdkmonitor.SDKMonitor
import com.bytedance.framwork.core.sdkmonitor.SDKMonitorUtils
import com.bytedance.upc.UpcConfig
import org.json.JSONException
import org.json.JSONObject
import java.util.LinkedHashMap

object MonitorInitializer2 {

    @Volatile
    private var initialized = false


    @SuppressLint("StaticFieldLeak")
    @Volatile
    private var monitor: SDKMonitor? = null


    @JvmStatic
    fun initMonitor(context: Context?, config: UpcConfig?, deviceId: String?) {
        // A null or empty baseUrl skips everything and leaves initialized unchanged.
        if (TextUtils.isEmpty(config?.baseUrl)) return
        initialized = true

        try {
            val header = JSONObject()
            try {
                // With a null deviceId, which UpcInitializer passes, org.json removes the key
                // instead of storing null.
                header.put("device_id", deviceId)
                header.put("host_aid", config?.hostAid)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            SDKMonitorUtils.setDefaultReportUrl(
                "<monitor-app-id>",
                listOf(config?.baseUrl + "/monitor/collect/")
            )
            SDKMonitorUtils.setConfigUrl(
                "<monitor-app-id>",
                listOf((config?.baseUrl ?: null).toString() + "/monitor/appmonitor/v2/settings")
            )
            SDKMonitorUtils.initMonitor(
                context!!,
                "<monitor-app-id>",
                header,
                object : SDKMonitor.IGetExtendParams {
                    override fun getCommonParams(): Map<String, String>? {
                        val extMap: MutableMap<String, String> = LinkedHashMap()
                        // Sent as "1" only when oversea is exactly true; null counts as "0".
                        extMap["oversea"] = if (config?.oversea == true) "1" else "0"
                        extMap.remove("aid")
                        extMap["host_aid"] = config?.hostAid ?: ""
                        return extMap
                    }

                    override fun getSessionId(): String? {
                        return null
                    }
                })
            monitor = SDKMonitorUtils.getInstance("<monitor-app-id>")
        } catch (e: Exception) {
            e.printStackTrace()
            initialized = false
        }
    }

}
