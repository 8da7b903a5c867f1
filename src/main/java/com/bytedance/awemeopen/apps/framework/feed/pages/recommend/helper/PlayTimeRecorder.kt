/*
 * Keeps three separate clocks for a feed page: page stay from onPageStart until
 * consumePageStayMillis, visible stay summed over resume and pause pairs, and play time summed
 * over play start and pause pairs. It also counts completed plays. onPageStart and onPageEnd pass
 * the page data to AosEventReporter, and onPageEnd also passes this recorder. A zero start time
 * marks a closed interval, so a pause without a matching start is ignored.
 */
package com.bytedance.awemeopen.apps.framework.feed.pages.recommend.helper

import com.bytedance.awemeopen.apps.framework.feed.AosEventReporter
import com.bytedance.awemeopen.apps.framework.feed.model.FeedItemState
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.model.AosFeedGroupParameters
import com.bytedance.awemeopen.infra.base.log.AoLog

class PlayTimeRecorder {

    private val tag = PlayTimeRecorder::class.java.simpleName

    private var pageStartTime = 0L
    private var resumeTime = 0L

    private var playStartTime = 0L
    private var totalStayMillis = 0L
    private var totalPlayMillis = 0L
    private var playCount = 0
    var enabled = false

    fun onPageStart(feedGroupParameters: AosFeedGroupParameters, data: FeedItemState) {
        pageStartTime = System.currentTimeMillis()
        AoLog.debug("RecommendPageTimeEventRecoder", "stay_page_count_begin")
        AosEventReporter.reportFeedPlayStat(feedGroupParameters, data)
    }

    fun onPageEnd(feedGroupParameters: AosFeedGroupParameters, data: FeedItemState) {
        AosEventReporter.reportFeedTimingStat(feedGroupParameters, data, this)
    }

    /**
     * Returns the time since onPageStart and clears the start time, or 0 if no interval is open.
     */
    fun consumePageStayMillis(): Long {
        if (pageStartTime == 0L) return 0L
        val pageDuration = System.currentTimeMillis() - pageStartTime
        pageStartTime = 0
        return pageDuration
    }

    fun onPageResume() {
        resumeTime = System.currentTimeMillis()
    }

    fun onPagePause() {
        if (resumeTime == 0L) return
        // Example: resumed at 1000 and paused at 4000 adds 3000.
        totalStayMillis += System.currentTimeMillis() - resumeTime
        resumeTime = 0
    }

    fun consumeStayMillis(): Long {
        val finalStayMillis = totalStayMillis
        // This also closes any open resume interval without counting it, so time since the last
        // onPageResume is dropped unless onPagePause ran first.
        resumeTime = 0
        totalStayMillis = 0
        return finalStayMillis
    }

    fun onPlayStart() {
        AoLog.debug(tag, "onPlayStart")
        playStartTime = System.currentTimeMillis()
    }

    fun onPlayEnd() {
        // Ending playback uses the pause path, so the elapsed time is added once and the start is
        // cleared.
        onPlayPause()
    }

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

    fun isPlaying() = playStartTime != 0L

    fun onPlayPause() {
        AoLog.debug(tag, "onPlayPause")
        if (playStartTime == 0L) {
            AoLog.debug(tag, "not a start point")
            return
        }
        val playTime = System.currentTimeMillis() - playStartTime
        totalPlayMillis += playTime
        playStartTime = 0
    }

    fun getTotalPlayTime(): Long {
        AoLog.debug(tag, "getTotalPlayTimeInRealtime")
        // Folding in an open play interval first makes the total include the current play.
        // Playback then counts as stopped until onPlayStart is called again.
        if (isPlaying()) {
            onPlayPause()
        }
        return totalPlayMillis
    }

    fun getPlayCount(): Int = playCount
}
