/*
 * Logs elapsed milliseconds per tag: start stores the current time and stop logs the difference; a
 * stop with no prior start subtracts 0 and logs the raw clock value.
 */
package com.bytedance.android.ad.security.adlp.monitor

import com.bytedance.android.ad.security.api.util.SecLogger

object TimeMonitor {

    private val startTimes = mutableMapOf<String, Long>()

    fun start(tag: String) {
        startTimes[tag] = System.currentTimeMillis()
    }

    fun stop(tag: String) {
        SecLogger.d(
            "Monitor",
            "$tag time consumed:" + (System.currentTimeMillis() - (startTimes[tag] ?: 0L))
        )
    }

}
