package com.evsaria.superb.video.helper

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.news.common.service.manager.ServiceManager
import com.evsaria.android.base.model.VideoModel
import com.evsaria.android.i_video.VideoFeedCallback
import com.evsaria.android.manager.MagicTaskManager
import com.evsaria.android.mi.feed.repo.IFeedCellService
import com.evsaria.android.mi.feed.repo.bean.cell.AbsFeedCell
import com.evsaria.android.supvideoview.control.PlayerControl
import com.evsaria.android.supvideoview.listener.PlayStateListener2
import com.evsaria.android.supvideoview.listener.ProgressListener
import com.evsaria.android.supvideoview.listener.ProgressListener2
import com.evsaria.android.utils.CancelableTaskManager
import com.evsaria.android.utils.log.Logger

/**
 * Forwards playback, seek, fullscreen and visibility events of one feed cell to eventListener, and
 * posts the watched duration to the feed cell service or MagicTaskManager.
 */
class VideoEventReporter(private var eventListener: VideoFeedCallback?, private var feedCell: AbsFeedCell?)
    : ProgressListener, PlayStateListener2, ProgressListener2 {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
        private val TAG = VideoEventReporter::class.java.simpleName
    }


    /**
     * Sent as 1 for a replay and 0 otherwise.
     */
    private var replayFlag: Int = 0
    private var categoryId: String? = null
    private var videoUri: String? = null
    private var extraInfo: String? = null
    private var fullScreen: Boolean = false
    /**
     * Kept in step with fullScreen by setFullScreen.
     */
    private var screenMode = "not_full"
    private var fallbackDuration: Int = 0
    private var autoPlay: Boolean = true
    /**
     * Kept in step with autoPlay by setAutoPlay.
     */
    private var autoPlayStr = "auto"

    private var pausedFlag: Boolean = false
    private var progressPercent: Int = 0
    private var playerControl: PlayerControl? = null
    private var videoModel: VideoModel? = null
    private var seekType = "progress_bar"

    /**
     * 设置回调接口
     */
    fun setEventListener(eventListener: VideoFeedCallback?) {
        this.eventListener = eventListener
    }

    /**
     * 绑定Feed CellData
     */
    fun setFeedCell(feedCell: AbsFeedCell?) {
        this.feedCell = feedCell
    }

    /**
     * 设置播放器
     */
    fun attachPlayer(playerControl: PlayerControl) {
        if (PatchProxy.proxy(arrayOf(playerControl), this, changeQuickRedirect, false, 37079).isSupported) {
            return
        }
        // Removing this instance from the previous player first keeps events of two players from
        // being reported through one reporter.
        detachPlayer()
        this.playerControl = playerControl
        playerControl.run {
            addResolutionListener(this@VideoEventReporter)
            addProgressListener(this@VideoEventReporter)
            addThumbnailListener(this@VideoEventReporter)
        }
    }

    /**
     * 移除当前播放器
     */
    fun detachPlayer() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 37087).isSupported) {
            return
        }
        playerControl?.removeResolutionListener(this)
        playerControl?.removeProgressListener(this)
        playerControl?.removeThumbnailListener(this)
        this.playerControl = null
    }

    /**
     * 播放器播放状态的回调
     */
    override fun onPlayStateChanged(state: Int) {
        if (PatchProxy.proxy(arrayOf(state), this, changeQuickRedirect, false, 37077).isSupported) {
            return
        }
        // With no player attached, no state change is reported.
        playerControl?.apply {
            when (state) {
                0 -> {
                    // Reports progress only when leaving a non-zero state, so repeated 0 states
                    // send one duration event.
                    if (this.getLastPlayState() != 0) {
                        reportVideoProgress()
                    }
                }
                // Coming from state 4 counts as a resume; any other previous state counts as a
                // fresh start.
                3 -> if (this.getLastPlayState() == 4) {
                    reportVideoResume()
                } else {
                    reportVideoStart()
                }
                4 -> reportVideoPause()
                5 -> reportVideoComplete()
            }
        }
    }

    /**
     * 全屏状态的回调
     */
    override fun onFullScreenChanged(state: Int) {
        if (PatchProxy.proxy(arrayOf(state), this, changeQuickRedirect, false, 37073).isSupported) {
            return
        }
        // States other than 1 and 2 are ignored.
        when (state) {
            1 -> onEnterFullScreen()
            2 -> onExitFullScreen()
        }
    }

    private fun reportVideoStart() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 37091).isSupported) {
            return
        }
        PlayTimeTracker.startPlayback(videoUri)
        sendStartEvent()
    }

    private fun reportVideoResume() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 37092).isSupported) {
            return
        }
        PlayTimeTracker.startPlayback(videoUri)
        sendResumeEvent()
    }

    private fun reportVideoComplete() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 37083).isSupported) {
            return
        }
        // A completed video always reports 100 percent, whatever was set before.
        progressPercent = 100
        sendDurationEvent(true)
    }

    private fun reportVideoProgress() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 37082).isSupported) {
            return
        }
        sendDurationEvent(false)
    }

    private fun reportVideoPause() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 37090).isSupported) {
            return
        }
        PlayTimeTracker.stopPlayback(videoUri)
        sendPauseEvent()
    }

    /** The cell id the duration is posted under (kept as the category id). */
    fun setCellId(cellId: String?) = setCategoryId(cellId)

    /** The feed request the cell came with (kept as the extra info). */
    fun setRequestId(requestId: String?) = setExtraInfo(requestId)

    /** How full screen was entered ("lightly_slide" or "gesture"), reported as the seek type. */
    fun setFullScreenSource(source: String) = setSeekType(source)

    fun onMuteChanged(muted: Boolean) = notifyFeedState(muted)

    fun setCategoryId(categoryId: String?) {
        this.categoryId = categoryId
    }

    fun setVideoModel(videoModel: VideoModel?) {
        if (PatchProxy.proxy(arrayOf(videoModel), this, changeQuickRedirect, false, 37080).isSupported) {
            return
        }
        this.videoModel = videoModel
        // videoUri is the key for PlayTimeTracker, so it follows the model, and it becomes null
        // with a null model.
        this.videoUri = videoModel?.uri
    }

    fun setFallbackDuration(fallbackDuration: Int) {
        this.fallbackDuration = fallbackDuration
    }

    fun setExtraInfo(extraInfo: String?) {
        this.extraInfo = extraInfo
    }

    fun setAutoPlay(autoPlay: Boolean) {
        this.autoPlay = autoPlay
        this.autoPlayStr = if (autoPlay) "auto" else "not_auto"
    }

    fun setPaused(paused: Boolean) {
        this.pausedFlag = paused
    }

    fun setReplay(replay: Boolean) {
        this.replayFlag = if (replay) 1 else 0
    }

    fun setFullScreen(fullScreen: Boolean) {
        this.fullScreen = fullScreen
        this.screenMode = if (fullScreen) "full" else "not_full"
    }

    fun reportClick(clickArea: String) {
        if (PatchProxy.proxy(arrayOf(clickArea), this, changeQuickRedirect, false, 37088).isSupported) {
            return
        }
        eventListener?.onCellExtraAction(feedCell, clickArea)
    }

    fun setSeekType(seekType: String) {
        if (PatchProxy.proxy(arrayOf(seekType), this, changeQuickRedirect, false, 37097).isSupported) {
            return
        }
        this.seekType = seekType
    }

    fun setProgressPercent(progressPercent: Int) {
        this.progressPercent = progressPercent
    }

    private fun sendStartEvent() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 37089).isSupported) {
            return
        }
        eventListener?.onCellReport(feedCell, videoUri, categoryId,
                extraInfo, screenMode, autoPlayStr, replayFlag)
        Logger.i(TAG, "onVideoStartEvent mAutoPlayStr = $autoPlayStr" + "isReplay = $replayFlag")
    }

    private fun sendResumeEvent() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 37084).isSupported) {
            return
        }
        eventListener?.onCellActionReport(feedCell, videoUri, categoryId, extraInfo, screenMode, autoPlayStr, replayFlag)
        Logger.i(TAG, "onVideoResumeEvent")
    }

    private fun sendDurationEvent(isFinish: Boolean) {
        if (PatchProxy.proxy(arrayOf(isFinish), this, changeQuickRedirect, false, 37096).isSupported) {
            return
        }
        // Stop, read and reset together, so the next start counts from zero.
        PlayTimeTracker.stopPlayback(videoUri)
        val duration: Long = PlayTimeTracker.getPlayTimeFor(videoUri)
        PlayTimeTracker.reset()
        // Nothing is reported for an empty interval, but the tracker has already been reset.
        if (duration <= 0) {
            return
        }
        eventListener?.onCellFullReport(feedCell, videoUri, categoryId, extraInfo,
                screenMode, autoPlayStr, duration.toInt(), replayFlag,
                isFinish, progressPercent)
        Logger.i(TAG, "onVideoDurationEvent duration = $duration")
        // Captured so the queued task uses the cell present when the event was sent.
        val cellCopy = feedCell
        // Scaled by 1000, so 12.5 becomes 12500; a missing model gives 0.
        var videoDuration = ((videoModel?.duration ?: 0.0) * 1000).toLong()
        // fallbackDuration is used as is, and only when the model gives no positive duration.
        if (videoDuration <= 0 && fallbackDuration > 0) {
            videoDuration = fallbackDuration.toLong()
        }
        val feedCellService = ServiceManager.getService(IFeedCellService::class.java)
        // A cell id of 0 is treated as no cell, and the play goes to MagicTaskManager instead.
        if (feedCellService != null && cellCopy != null && cellCopy.cellId != 0.toLong()) {
            CancelableTaskManager.inst().commit(object : Runnable {
                override fun run() {
                    if (PatchProxy.proxy(arrayOf(), this, null, false, 37071).isSupported) {
                        return
                    }
                    feedCellService.playVideo(cellCopy.cellId, cellCopy.cellType, duration, isFinish,
                            videoDuration, cellCopy)
                    Logger.i(TAG, "post item play cellId = " + categoryId)
                }
            })
        } else {
            var url: String? = null
            // Uses the first URL only; url stays null when the list is missing or empty.
            if (videoModel != null && videoModel?.urlList != null && videoModel?.urlList?.isNotEmpty() == true) {
                url = videoModel?.urlList?.get(0)?.url
            }
            MagicTaskManager.reportVideoPlay(url, duration, videoDuration, isFinish)
        }
    }

    private fun sendPauseEvent() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 37076).isSupported) {
            return
        }
        eventListener?.onCellReportToggle(feedCell, videoUri, categoryId, extraInfo,
                screenMode, autoPlayStr, replayFlag, pausedFlag)
        Logger.i(TAG, "onVideoPauseEvent")
        // The paused flag applies to one pause report only.
        pausedFlag = false
    }

    //进入全屏
    private fun onEnterFullScreen() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 37072).isSupported) {
            return
        }
        setFullScreen(true)
        eventListener?.onCellLogEvent(feedCell, videoUri, categoryId, extraInfo)
        Logger.i(TAG, "onVideoDurationEvent onEnterFullScreen")
    }

    //退出全屏
    private fun onExitFullScreen() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 37075).isSupported) {
            return
        }
        setFullScreen(false)
    }

    override fun onSeekProgress(seekProgressStart: Int, progress: Int) {
        if (PatchProxy.proxy(arrayOf(seekProgressStart, progress), this, changeQuickRedirect, false, 37081).isSupported) {
            return
        }
        // Negative positions are dropped without a report.
        if (seekProgressStart < 0 || progress < 0) {
            return
        }
        val controller = playerControl ?: return
        val startProgress = (seekProgressStart.toFloat() / controller.getDuration()).toFloat() * 100
        val endProgress = (progress.toFloat() / controller.getDuration() * 100)
        // Truncated, not rounded, to two decimals: 1000 of 3000 gives 33.333 and becomes 33.33.
        val startPercent = (startProgress * 100).toInt() / 100.0f
        val endPercent = (endProgress * 100).toInt() / 100.0f
        eventListener?.onCellDetailEvent(feedCell, videoUri, categoryId, extraInfo,
                screenMode, seekProgressStart, progress, seekType, startPercent, endPercent)
        Logger.i(TAG, "onSeekProgress mSeekProgressStart = $seekProgressStart progress $progress startPct1 $startPercent endPct1 $endPercent")
    }

    override fun onSeekEnded(trackingTouch: Boolean) {
        // A seek type set through setSeekType lasts for one seek; afterwards it falls back to the
        // progress bar.
        seekType = "progress_bar"
    }

    /**
     * 设置视频播放状态给其他模块
     */
    fun notifyPlaying(play: Boolean) {
        if (PatchProxy.proxy(arrayOf(play), this, changeQuickRedirect, false, 37086).isSupported) {
            return
        }
        eventListener?.onFeedVisibility(play)
    }

    /**
     * 设置FeedCell播放状态
     */
    fun notifyFeedState(isPlaying: Boolean) {
        if (PatchProxy.proxy(arrayOf(isPlaying), this, changeQuickRedirect, false, 37093).isSupported) {
            return
        }
        // fallbackDuration is passed as the duration here, not the model duration.
        eventListener?.onCellTimedToggle(feedCell, fallbackDuration.toLong(), isPlaying)
    }

    /**
     * 设置FeedCell的可见状态
     */
    fun notifyFeedVisibility(isVisible: Boolean) {
        if (PatchProxy.proxy(arrayOf(isVisible), this, changeQuickRedirect, false, 37085).isSupported) {
            return
        }
        eventListener?.onCellVisibility(feedCell, isVisible)
    }

    /**
     * 横竖屏切换
     */
    fun notifyScreenChanged(beLandscape: Boolean) {
        if (PatchProxy.proxy(arrayOf(beLandscape), this, changeQuickRedirect, false, 37098).isSupported) {
            return
        }
        eventListener?.onCellTimedStateChanged(feedCell, fallbackDuration.toLong(), beLandscape)
    }

    /**
     * 视频播放速度
     */
    fun setSpeed(speed: String) {
        if (PatchProxy.proxy(arrayOf(speed), this, changeQuickRedirect, false, 37095).isSupported) {
            return
        }
        eventListener?.onCellTimedEvent(feedCell, fallbackDuration.toLong(), speed)
    }

}
