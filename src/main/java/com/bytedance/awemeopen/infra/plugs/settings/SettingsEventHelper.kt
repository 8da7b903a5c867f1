/*
 * Reports settings request results and settings write failures. Each report is posted to AoPool,
 * so callers on any thread return at once while the event or monitor payload is built and sent on
 * the pool. Request results become an analytics event with named parameters. Write failures go to
 * AoMonitor and are also logged.
 */
package com.bytedance.awemeopen.infra.plugs.settings

import androidx.annotation.AnyThread
import com.bytedance.awemeopen.infra.base.event.AoEvent
import com.bytedance.awemeopen.infra.base.log.AoLog
import com.bytedance.awemeopen.infra.base.monitor.AoMonitor
import com.bytedance.awemeopen.infra.base.task.AoPool
import com.bytedance.bdp.bdpbase.annotation.MainProcess
import org.json.JSONObject

object SettingsEventHelper {

    @AnyThread
    @MainProcess
    fun reportRequestResult(
        bdpAppId: String,
        duration: Long,
        result: String,
        settingTime: Long,
        errorCode: Int,
        errorMsg: String,
        from: String,
        index:Int
    ) {
        AoPool.postTask {
            // The event name and parameter keys make up what consumers receive, so renaming any of
            // them changes the reported data.
            AoEvent.newBuilder("ao_settings_request_result")
                .addParam("bdp_id", bdpAppId)
                .addParam("duration", duration)
                .addParam("result_type", result)
                .addParam("settings_time", settingTime)
                .addParam("error_code", errorCode)
                .addParam("error_msg", errorMsg)
                .addParam("from", from)
                .addParam("index", index)
                .build().report()

        }
    }

    @AnyThread
    @MainProcess
    fun reportWriteFailed(aoAppId: String, from: String, reason: String) {
        AoPool.postTask {
            val categoryJSON = JSONObject().apply {
                put("ao_app_id", aoAppId)
                put("from", from)
            }
            val metricJSON = JSONObject().apply {
                put("reason", reason)
            }
            // The app id and source go into the category JSON and the reason into the metric JSON.
            // The last JSON argument is always empty.
            AoMonitor.reportEvent("ao_settings_write_failed", categoryJSON, metricJSON, JSONObject())

            AoLog.info("SettingsEventHelper", "monitorWriteFailed", categoryJSON, metricJSON)
        }
    }

}
