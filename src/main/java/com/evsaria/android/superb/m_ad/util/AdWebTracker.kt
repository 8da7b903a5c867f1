package com.evsaria.android.superb.m_ad.util

import android.os.SystemClock
import com.evsaria.android.business_utils.monitor.MonitorHelper
import org.json.JSONObject

/**
 * Watches the loading of one ad web page (landing page, form): from start to finish or error,
 * reported as AD_WEB_PAGE_LOAD with the ad id, url and scene, status 0 for loaded, 1 for an
 * error, 2 for left before it loaded.
 */
class AdWebTracker(private val adId: Long, private val url: String, private val scene: String) {

    private var startTime = 0L
    private var reported = false

    fun startMonitor() = onLoadStart()

    fun onLoadStart() {
        startTime = SystemClock.elapsedRealtime()
        reported = false
    }

    fun onLoadFinish() = report(0, 0)

    fun onLoadError(errorCode: Int) = report(1, errorCode)

    fun stopMonitor() = report(2, 0)

    fun onDestroy() = report(2, 0)

    private fun report(status: Int, errorCode: Int) {
        if (reported || startTime == 0L) {
            return
        }
        reported = true
        val extra = JSONObject()
        try {
            extra.put("ad_id", adId)
            extra.put("url", url)
            extra.put("scene", scene)
            extra.put("duration", SystemClock.elapsedRealtime() - startTime)
            if (status == 1) {
                extra.put("error_code", errorCode)
            }
        } catch (ignore: Exception) {
        }
        MonitorHelper.monitorStatusRate("AD_WEB_PAGE_LOAD", status, extra)
    }
}
