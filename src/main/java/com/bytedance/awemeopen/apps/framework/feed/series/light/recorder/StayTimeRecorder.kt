/*
 * Accumulates play time for a series page from start and pause timestamps and keeps a page start
 * time and a play counter alongside. onPlayStart stamps the current time. pausePlay, which
 * onPageLeave also runs, adds the elapsed span and clears the stamp, so a pause without a prior
 * start adds nothing.
 */
package com.bytedance.awemeopen.apps.framework.feed.series.light.recorder

import com.bytedance.awemeopen.apps.framework.feed.series.light.model.SeriesLightParameters
import com.bytedance.awemeopen.domain.series.SeriesState
import com.bytedance.awemeopen.infra.base.log.AoLog

class StayTimeRecorder {
    private var totalStayTime = 0L
    var recording = false
    private var lastTime: Long = 0
    private var playCount = 0
    private var pageStartTime: Long = 0
    private var totalPlayTime: Long = 0
    private var playStartTime: Long = 0
    private val tag = StayTimeRecorder::class.java.simpleName

    fun beginPage(parameters: SeriesLightParameters, data: SeriesState) {
        pageStartTime = System.currentTimeMillis()
        AoLog.debug("RecommendPageTimeEventRecoder", "stay_page_count_begin")
    }
    fun onPageBind(parameters: SeriesLightParameters, data: SeriesState) {
    }

    fun onPlayStart() {
        AoLog.debug(tag, "onPlayStart")
        playStartTime = System.currentTimeMillis()
    }


    fun onPageLeave(){
        pausePlay()
    }

    fun countPlay() {
        playCount++
    }

    fun reset() {
        playCount = 0
        pageStartTime = 0
        lastTime = 0
        totalStayTime = 0
        totalPlayTime = 0
        playStartTime = 0
    }

    /**
     * A playStartTime of 0 means no play is running. For example, a start at 1000 ms and a pause
     * at 4000 ms add 3000, and a second pause then returns early.
     */
    fun pausePlay() {
        AoLog.debug(tag, "onPlayPause")
        if (playStartTime == 0L) {
            AoLog.debug(tag, "not a start point")
            return
        }
        totalPlayTime += System.currentTimeMillis() - playStartTime
        playStartTime = 0
    }
}
