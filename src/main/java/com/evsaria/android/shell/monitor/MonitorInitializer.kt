package com.evsaria.android.shell.monitor

import android.app.Application
import android.content.Context
import com.bytedance.apm.ApmAgent
import com.evsaria.android.business_utils.config.AppConfig
import org.json.JSONObject

/**
 * Performance monitoring: init (init_monitor) records the app's identity for the monitor; start
 * (start_monitor, once the network is up) reports that monitoring is on.
 */
object MonitorInitializer {
    @Volatile
    var started = false
        private set
    private var header: JSONObject? = null

    @JvmStatic
    fun init(context: Context) {
        header = JSONObject()
            .put("aid", AppConfig.getAID())
            .put("channel", AppConfig.getChannel())
            .put("update_version_code", AppConfig.getUpdateVersionCode())
            .put("package", context.packageName)
    }

    @JvmStatic
    fun start(application: Application) {
        if (started) return
        started = true
        ApmAgent.monitorEvent("monitor_start", header ?: JSONObject(), JSONObject(), JSONObject())
    }
}
