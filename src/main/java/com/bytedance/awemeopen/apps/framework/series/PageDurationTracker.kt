/*
 * Times a page from start to report and sends the elapsed milliseconds as a "page_duration" event.
 */
package com.bytedance.awemeopen.apps.framework.series

import android.os.SystemClock
import com.bytedance.awemeopen.service.ServiceLocator
import com.bytedance.awemeopen.common.event.EventReporter

object PageDurationTracker {
    private var sessionCount: Int = 0
    /**
     * -1 means no timing is running.
     */
    private var pageStartTime: Long = -1
    
    fun reset() {
        sessionCount = 0
        pageStartTime = -1
    }
    
    fun start() {
        // elapsedRealtime keeps counting regardless of wall-clock changes.
        pageStartTime = SystemClock.elapsedRealtime()
    }
    
    fun report(reportParamsMap: MutableMap<String, Any?>) {
        // Calling report without an earlier start sends nothing.
        if (pageStartTime > 0) {
            val duration = SystemClock.elapsedRealtime() - pageStartTime
            if (duration > 0) {
                reportParamsMap["duration"] = duration
                ServiceLocator.getService(EventReporter::class.java)
                    .report("page_duration", reportParamsMap)
            }
            
            // Cleared even when duration is zero, so a repeated report needs a new start.
            pageStartTime = -1
        }
    }
}
