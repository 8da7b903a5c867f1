package com.evsaria.android.business_utils.applog

import com.evsaria.android.business_utils.monitor.MonitorHelper
import com.evsaria.android.social.base.applog.AppLogService
import org.json.JSONObject

/** Sends ready-made JSON params as app log events, or as monitor events. */
object AppLogUtils {
    /** The event with the params as they are; dropped before the app log service is set up. */
    @JvmStatic
    fun sendEvent(event: String, params: JSONObject?) {
        AppLogService.get()?.onEventV3(event, params ?: JSONObject())
    }

    /** Same as sendEvent, for events that come from SDK log callbacks. */
    @JvmStatic
    fun logEvent(event: String, params: JSONObject?) {
        sendEvent(event, params)
    }

    /** The params as a monitor event's extra (APM), not an app log event. */
    @JvmStatic
    fun logMonitorEvent(event: String, params: JSONObject?) {
        MonitorHelper.monitorCommonLog(event, params)
    }

    /** A download task's end (or cancel) as an app log event: task id, bytes, progress and error. */
    @JvmStatic
    fun logDownloadEvent(event: String, page: String, downloadInfo: com.ss.android.socialbase.downloader.model.DownloadInfo?, id: Int,
                         exception: com.ss.android.socialbase.downloader.exception.BaseException?, progress: Float) {
        val params = JSONObject()
        params.put("page", page)
        params.put("download_id", id)
        params.put("progress", progress.toDouble())
        if (downloadInfo != null) {
            params.put("url", downloadInfo.url)
            params.put("cur_bytes", downloadInfo.curBytes)
            params.put("total_bytes", downloadInfo.totalBytes)
        }
        if (exception != null) {
            params.put("error_code", exception.errorCode)
            params.put("error_msg", exception.errorMessage)
        }
        sendEvent(event, params)
    }
}
