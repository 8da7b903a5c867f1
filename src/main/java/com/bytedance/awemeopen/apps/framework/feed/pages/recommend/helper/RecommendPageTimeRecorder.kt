/*
 * Tracks a series page's start time, its visible stay over resume and pause pairs, its play time
 * over play start and pause pairs, and a play count. A zero start time marks a closed interval.
 * reset zeroes every counter and start time at once.
 */
package com.bytedance.awemeopen.apps.framework.feed.pages.recommend.helper

import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.model.SeriesGroupParameters
import com.bytedance.awemeopen.domain.series.SeriesState
import com.bytedance.awemeopen.infra.base.log.AoLog

class RecommendPageTimeRecorder {

    private val tag = RecommendPageTimeRecorder::class.java.simpleName

    private var pageStartTime = 0L
    private var resumeTime = 0L

    private var playStartTime = 0L
    private var totalStayMillis = 0L
    private var totalPlayMillis = 0L
    private var playCount = 0
    var enabled = false

    fun onPageStart(feedGroupParameters: SeriesGroupParameters, data: SeriesState) {
        pageStartTime = System.currentTimeMillis()
        AoLog.debug("RecommendPageTimeEventRecoder", "stay_page_count_begin")
    }

    fun onPageEnd(feedGroupParameters: SeriesGroupParameters, data: SeriesState) {
    }

    fun onPageResume() {
        resumeTime = System.currentTimeMillis()
    }

    fun onPagePause() {
        // A pause with no open resume adds nothing, so repeated pauses cannot count the same time
        // twice.
        if (resumeTime == 0L) return
        totalStayMillis += System.currentTimeMillis() - resumeTime
        resumeTime = 0
    }

    fun onPlayStart() {
        AoLog.debug(tag, "onPlayStart")
        playStartTime = System.currentTimeMillis()
    }

    fun onPlayEnd() {
        onPlayPause()
    }

    /**
     * Counts completed plays separately from play time; onPlayed changes no clock.
     */
    fun onPlayed() {
        playCount++
    }

    fun reset() {
        playCount = 0
        pageStartTime = 0L
        resumeTime = 0L
        totalStayMillis = 0L
        totalPlayMillis = 0L
        playStartTime = 0L
    }

    fun onPlayPause() {
        AoLog.debug(tag, "onPlayPause")
        if (playStartTime == 0L) {
            AoLog.debug(tag, "not a start point")
            return
        }
        // Example: play started at 2000 and paused at 4500 adds 2500 to totalPlayMillis.
        val playTime = System.currentTimeMillis() - playStartTime
        totalPlayMillis += playTime
        playStartTime = 0
    }
}
