/*
 * Wraps a VideoFeedCallback: for the report, log and toggle callbacks it forwards to an optional
 * delegate, and for ad cells it logs video progress events through AdEventReporter and sends ad
 * track URLs through AdTrackReporter. Non-ad cells are still forwarded but produce no ad events,
 * because getAdModel returns null for them. A splash play time stored with putSplashPlayTime is
 * added once to the next full report for the same splash ad id. trackingEnabled gates only the
 * continue and pause events, and the paused flag is cleared by every tracked event. Show,
 * progress, click and the other empty callbacks are neither forwarded nor tracked.
 */
package com.evsaria.android.superb.m_ad.util

import com.evsaria.android.i_video.VideoFeedCallback
import com.evsaria.android.mi.feed.repo.bean.ad.AdFeedCell
import com.evsaria.android.mi.feed.repo.bean.cell.AbsFeedCell

class AdVideoPlayTracker(
    private val tag: String,
    private val delegate: VideoFeedCallback? = null
) : VideoFeedCallback.EmptyVideoFeedCallback() {

    // SplashAdId -> playTime
    private val splashPlayTimes = HashMap<String, Long>()
    /**
     * Gates only play_continue and play_pause; play, replay, auto_play, play_over and play_break
     * are logged regardless.
     */
    private var trackingEnabled = true
    /**
     * Lets onCellReportToggle log a pause even when isPlaying is false; trackEvent resets it.
     */
    private var paused = false

    fun setTrackingEnabled(enableTracking: Boolean) {
        trackingEnabled = enableTracking
    }

    fun setPaused(paused: Boolean) {
        this.paused = paused
    }

    /** The same flag as a property (setPaused). */
    @set:JvmName("assignPaused")
    var isPaused: Boolean
        get() = paused
        set(value) {
            paused = value
        }

    /**
     * The playing video moved to another view (e.g. into the landing page) and goes on there from
     * positionMs: logged as a continue, not as a new play.
     */
    fun onVideoViewReplaced(cell: AbsFeedCell?, positionMs: Long) {
        if (trackingEnabled) {
            // Integer division truncates, e.g. 2999 ms gives duration 2; progress stays 0.
            trackEvent(cell = cell, event = "play_continue", duration = (positionMs / 1000).toInt())
        }
    }

    override fun onCellReport(
        cell: AbsFeedCell?,
        videoId: String?,
        itemId: String?,
        requestId: String?,
        screenType: String?,
        playType: String?,
        category: Int
    ) {
        // The delegate is called before this tracker's own events.
        delegate?.onCellReport(
                cell,
                videoId,
                itemId,
                requestId,
                screenType,
                playType,
                category
        )
        // category 1 wins over playType, e.g. category 1 with playType "auto" logs "replay".
        trackEvent(
                cell = cell,
                event = if (category == 1) {
                    "replay"
                } else if (playType == "auto") {
                    "auto_play"
                } else {
                    "play"
                }
        )
        // Play track URLs are sent for every ad cell, whatever trackingEnabled is.
        getAdModel(cell)?.let {
            AdTrackReporter.sendTrackUrls(
                    "play",
                    it.videoModel?.playTrackUrlList,
                    it.id,
                    it.logExtra
            )
        }
    }

    override fun onCellFullReport(
            cell: AbsFeedCell?,
            videoId: String,
            itemId: String,
            requestId: String,
            screenType: String,
            playType: String,
            playTime: Int,
            totalPlayTime: Int,
            isOver: Boolean,
            playDuration: Int
    ) {
        var actualPlayTime = playTime
        getAdModel(cell)?.let { adModel ->
            // 获取之前播放时段，如果之前播放了，则应该把该时间累加到该条视频上
            if (splashPlayTimes.isNotEmpty()) {
                adModel.splashInfo?.splashAdId?.let { splashAdId ->

                    splashAdId.takeIf { !it.isNullOrEmpty() }?.let {
                        // Example: playTime 5000 with 3000 stored for this splash ad id gives
                        // 8000; the entry is then removed, so the stored time is added only once.
                        val splashPlayTime = splashPlayTimes[splashAdId] ?: 0

                        actualPlayTime += splashPlayTime.toInt()

                        splashPlayTimes.remove(splashAdId)
                    }

                }
            }

        }

        // The delegate receives the play time with any splash time included.
        delegate?.onCellFullReport(
                cell,
                videoId,
                itemId,
                requestId,
                screenType,
                playType,
                actualPlayTime,
                totalPlayTime,
                isOver,
                playDuration
        )
        getAdModel(cell)?.let { adModel ->
            trackEvent(
                    cell = cell,
                    event = if (isOver) "play_over" else "play_break",
                    progress = actualPlayTime,
                    duration = playDuration
            )

            adModel.videoModel?.let {
                if (isOver) {
                    AdTrackReporter.sendTrackUrls(
                        "play_over",
                        it.playOverTrackUrlList,
                        adModel.id,
                        adModel.logExtra
                    )
                }
                // effectivePlayTime is multiplied by 1000, e.g. 3 needs actualPlayTime >= 3000;
                // play_valid is checked on every full report, independent of isOver.
                if (actualPlayTime >= it.effectivePlayTime * 1000) {
                    AdTrackReporter.sendTrackUrls(
                        "play_valid",
                        it.effectivePlayTrackUrlList,
                        adModel.id,
                        adModel.logExtra
                    )
                }
            }

        }
    }

    override fun onCellDetailEvent(
            cell: AbsFeedCell?,
            videoId: String?,
            itemId: String?,
            requestId: String?,
            screenType: String?,
            viewSize: Int,
            screenType2: Int,
            event: String?,
            videoCurrentTime: Float,
            videoTotalDuration: Float
    ) {
        delegate?.onCellDetailEvent(
                cell,
                videoId,
                itemId,
                requestId,
                screenType,
                viewSize,
                screenType2,
                event,
                videoCurrentTime,
                videoTotalDuration
        )
    }

    override fun onCellShow(cell: AbsFeedCell?) {
        //do nothing
    }

    override fun onCellProgress(cell: AbsFeedCell?, progress: Float) {
        //do nothing
    }

    override fun onCellClick(cell: AbsFeedCell?, playType: String?) {
        //do nothing
    }

    override fun onCellLogEvent(
        cell: AbsFeedCell?,
        videoId: String?,
        itemId: String?,
        requestId: String?
    ) {
        delegate?.onCellLogEvent(cell, videoId, itemId, requestId)
    }

    override fun onCellReportToggle(
            cell: AbsFeedCell?,
            videoId: String?,
            itemId: String?,
            requestId: String?,
            screenType: String?,
            playType: String?,
            viewSize: Int,
            isPlaying: Boolean
    ) {
        delegate?.onCellReportToggle(
                cell,
                videoId,
                itemId,
                requestId,
                screenType,
                playType,
                viewSize,
                isPlaying
        )
        // Logged when the video is playing, or when setPaused(true) was called and no event has
        // consumed the flag since.
        if (trackingEnabled && (isPlaying || paused)) {
            trackEvent(cell = cell, event = "play_pause")
        }
    }

    override fun onCellActionReport(
            cell: AbsFeedCell?,
            videoId: String?,
            itemId: String?,
            requestId: String?,
            screenType: String?,
            playType: String?,
            playDuration: Int
    ) {
        delegate?.onCellActionReport(
                cell,
                videoId,
                itemId,
                requestId,
                screenType,
                playType,
                playDuration
        )
        if (trackingEnabled) {
            trackEvent(cell = cell, event = "play_continue")
        }
    }

    override fun onFeedVisibility(visible: Boolean) {
        //do nothing
    }

    override fun onCellStateChanged(cell: AbsFeedCell?, state: Int) {
        //do nothing
    }

    override fun onCellIndexChanged(cell: AbsFeedCell?, index: Int) {
        //do nothing
    }

    override fun onCellAction(cell: AbsFeedCell?, action: String?) {
        //do nothing
    }

    override fun onCellExtraAction(cell: AbsFeedCell?, action: String?) {
        //do nothing
    }

    private fun trackEvent(cell: AbsFeedCell?, event: String?, progress: Int = 0, duration: Int = 0) {
        // Every event clears the flag, so a pause set through setPaused is reported at most once.
        paused = false
        getAdModel(cell)?.let {
            // A missing video model reports duration 0.
            val videoDuration = it.videoModel?.duration ?: 0
            AdEventReporter.logVideoProgress(it, tag, event, progress, videoDuration, duration, cell)
        }
    }

    /**
     * Null for non-ad cells or missing ad info, which turns every ad step into a no-op.
     */
    private fun getAdModel(cell: AbsFeedCell?) = (cell as? AdFeedCell)?.adInfo?.adModel

    /**
     * Overwrites any earlier time for the same splash ad id; ignored for non-ad cells or an empty
     * id.
     */
    fun putSplashPlayTime(cell: AbsFeedCell?, splashPlayedTime: Long) {
        getAdModel(cell)?.let {
            it.splashInfo?.splashAdId?.let { splashAdId ->

                splashAdId.takeIf { !it.isNullOrEmpty() }?.let {
                    splashPlayTimes[splashAdId] = splashPlayedTime
                }

            }
        }
    }
}
