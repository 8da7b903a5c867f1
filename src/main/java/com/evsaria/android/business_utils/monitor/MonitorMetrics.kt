/*
 * Keeps every timing in concurrent maps keyed by name, so any thread may record. A trace runs from
 * startTrace to endTrace, which stores its duration, or to failTrace, which flags it failed; a
 * mark keeps only its first time.
 */
package com.evsaria.android.business_utils.monitor

import android.os.SystemClock
import java.util.concurrent.ConcurrentHashMap

/**
 * Start-up timings: named traces (start/end/fail, e.g. each launch task), nested sections, and
 * the marks of the cold start (application init and create, main activity create/resume/first
 * frame, first feed refresh). All times are SystemClock.uptimeMillis.
 */
object MonitorMetrics {
    /**
     * Holds open traces only; endTrace or failTrace removes the entry, so each start is used at
     * most once.
     */
    private val traceStarts = ConcurrentHashMap<String, Long>()
    private val traceDurations = ConcurrentHashMap<String, Long>()
    private val failedTraces = ConcurrentHashMap.newKeySet<String>()
    private val marks = ConcurrentHashMap<String, Long>()
    private val values = ConcurrentHashMap<String, Long>()

    @Volatile
    var looperMonitorDisabled = false

    fun startTrace(name: String) {
        traceStarts[name] = SystemClock.uptimeMillis()
    }

    fun endTrace(name: String) {
        // Without a prior startTrace, or after failTrace, nothing is stored; a start at 1000 and
        // end at 1250 stores 250.
        val start = traceStarts.remove(name) ?: return
        traceDurations[name] = SystemClock.uptimeMillis() - start
    }

    fun failTrace(name: String) {
        // An earlier stored duration under the same name is kept.
        traceStarts.remove(name)
        failedTraces.add(name)
    }

    /**
     * Sections share the trace maps under a "section_" prefix, so beginSection("feed") is
     * startTrace("section_feed").
     */
    fun beginSection(name: String) = startTrace("section_$name")

    fun endSection(name: String) = endTrace("section_$name")

    /** Duration in ms of the finished trace, or -1. */
    fun getTraceDuration(name: String): Long = traceDurations[name] ?: -1L

    fun isTraceFailed(name: String): Boolean = failedTraces.contains(name)

    /** Time of the mark, or 0 when it was not reached. */
    fun getMark(name: String): Long = marks[name] ?: 0L

    private fun mark(name: String) {
        // putIfAbsent keeps the first time; a later call with the same name changes nothing.
        marks.putIfAbsent(name, SystemClock.uptimeMillis())
    }

    fun onApplicationInit() = mark("application_init")
    fun onCreateStart() = mark("application_create_start")
    fun onCreateEnd() = mark("application_create_end")
    fun onMainActivityCreate() = mark("main_activity_create")
    fun markMainCreateStart() = mark("main_create_start")
    fun markMainCreateEnd() = mark("main_create_end")
    fun markMainResumeStart() = mark("main_resume_start")
    fun markMainResumeEnd() = mark("main_resume_end")
    fun markFirstWindowFocus() = mark("main_first_window_focus")
    fun markMainFirstFrame() = mark("main_first_frame")
    fun markLaunchTaskDelayed() = mark("launch_task_delayed")
    fun markFirstFeedRefreshStart() = mark("first_feed_refresh_start")
    fun markFirstFeedRefreshEnd() = mark("first_feed_refresh_end")

    fun recordMainWaitTime(waitMs: Long) {
        values["main_wait_time"] = waitMs
    }

    fun recordSplashAdEnabled(enabled: Boolean) {
        values["splash_ad_enabled"] = if (enabled) 1L else 0L
    }

    fun recordImageLoad() {
        // Adds 1 atomically, starting at 1 on the first call.
        values.merge("image_load_count", 1L, Long::plus)
    }

    fun getValue(name: String): Long? = values[name]

    fun isLooperMonitorDisabled(): Boolean = looperMonitorDisabled
}
