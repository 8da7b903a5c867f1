/*
 * Reports playback progress of the bound series episode to the slim view's feed page listener.
 * registerListener adds a player status listener, and its info-change callback starts a handler
 * loop. Every 250 ms while the presenter is selected, the loop computes a rounded percent from the
 * player and sends a Progress event when that percent differs from the last one.
 * unregisterListener removes pending messages and the listener, and onBind swaps the episode data.
 */
package com.bytedance.awemeopen.apps.framework.feed.series.light.presenter

import android.os.Message
import com.bytedance.awemeopen.apps.framework.feed.series.light.SeriesVideoSlimView
import com.bytedance.awemeopen.apps.framework.feed.series.light.converter.DetailLightConverter
import com.bytedance.awemeopen.apps.framework.feed.series.light.model.SeriesLightParameters
import com.bytedance.awemeopen.apps.framework.framework.presenter.feed.FeedBasePresenter
import com.bytedance.awemeopen.apps.framework.utils.WeakHandler2
import com.bytedance.awemeopen.domain.series.SeriesState
import com.bytedance.awemeopen.export.api.series.SeriesState as SeriesFeedEvent
import com.bytedance.awemeopen.export.api.series.controller.EpisodeInfo2
import com.bytedance.awemeopen.infra.base.player.Player
import com.bytedance.awemeopen.infra.base.player.PlayerListener
import com.bytedance.awemeopen.infra.base.player.PlayerStatusInfo
import kotlin.math.roundToInt

/**
 *
 * @Description: 进度相关
 */
class LightProgressPresenter(slimGroupParameters: SeriesLightParameters) :
    FeedBasePresenter<SeriesState>(slimGroupParameters.itemView), WeakHandler2.MessageListener {
    private lateinit var data: SeriesState
    private val groupParams = slimGroupParameters

    /**
     * Holds this presenter as its message listener, so delayed progress ticks arrive in onMessage.
     */
    private val handler = WeakHandler2(this)


    /**
     * Message code for progress ticks; onMessage ignores any other what value.
     */
    private val progressMessage = 2

    private val intervalMillis = 250L

    /**
     * Read once at construction from the view model's player helper; dispatchProgress polls it for
     * position and duration.
     */
    private val player: Player = groupParams.vm.getPlayerHelper().player

    private val playerListener = object : PlayerListener {
        override fun onPlayPrepared(videoId: String?) {
            super.onPlayPrepared(videoId)
        }

        override fun onPlayError(videoId: String?, code: Int, message: String?) {
            super.onPlayError(videoId, code, message)
        }

        override fun onPlayProgress(videoId: String?, position: Long, percent: Int) {
            super.onPlayProgress(videoId, position, percent)
        }

        override fun onPlayerStatusChanged(videoId: String?, playerStatusInfo: PlayerStatusInfo) {
            super.onPlayerStatusChanged(videoId, playerStatusInfo)
        }

        override fun onRenderSizeChanged(videoId: String?, rotated: Boolean, width: Int, height: Int) {
            super.onRenderSizeChanged(videoId, rotated, width, height)
        }

        override fun onPlayStarted(videoId: String?) {
            super.onPlayStarted(videoId)
        }

        override fun onPlayPaused(videoId: String?) {
            super.onPlayPaused(videoId)
        }

        override fun onPlayCompleted(videoId: String?) {
            super.onPlayCompleted(videoId)
        }

        // Only this callback does anything; it schedules a tick that then keeps re-posting itself
        // while selected.
        override fun onPlayInfoChanged(videoId: String?, info: String?) {
            triggerUpdate()
        }
    }
    /**
     * Last dispatched percent, starting at -1 so the first reading of 0 or more differs from it
     * and is reported.
     */
    private var lastProgress: Int = -1
    fun registerListener() {
        groupParams.vm.getPlayerHelper().addStatusListener(playerListener)
    }

    fun unregisterListener() {
        // Removing pending messages first stops the tick loop, because the loop only continues by
        // re-posting from onMessage.
        handler.removeCallbacksAndMessages(null)
        groupParams.vm.getPlayerHelper().removeStatusListener(playerListener)
    }

    private fun triggerUpdate() {
        sendDelayedUpdate()
    }


    override fun onMessage(message: Message?) {
        // When not selected, the tick is consumed without re-posting, so the loop ends until
        // onPlayInfoChanged starts it again.
        if (message?.what == progressMessage && isSelected) {
            dispatchProgress()
            sendDelayedUpdate()
        }
    }

    private fun sendDelayedUpdate() {
        handler.sendEmptyMessageDelayed(progressMessage, intervalMillis)
    }

    private fun dispatchProgress() {
        // A zero or negative duration would make the division meaningless, so the tick is skipped
        // and lastProgress stays unchanged.
        if (player.getDuration() <= 0) return
        // Example: position 30000 and duration 120000 give 0.25 * 100 = 25.
        val progress = ((player.getCurrentPosition() * 1.0f / player.getDuration()) * 100).roundToInt()
        // Repeated ticks on the same percent send nothing, so the listener sees one event per
        // change.
        if (progress != lastProgress) {
            (groupParams.slimView as SeriesVideoSlimView).feedPageListener?.onResult(SeriesFeedEvent.Progress(getPlayedPosition(), getDuration(), progress, getPageParams()))
        }
        lastProgress = progress
    }

    override fun onBind(data: com.bytedance.awemeopen.domain.series.SeriesState) {
        // Must happen before any tick dispatches, since data is lateinit and is read when an event
        // is built.
        this.data = data
        pageParams = null
    }

    private fun getDuration(): Long {
        return this.data.episodeInfoPack.episodeInfo?.episodeId ?: 0
    }

    private fun getPlayedPosition(): Long {
        return this.data.openAlbumInfo.parseSeriesInfo()?.albumId ?: 0
    }

    private var pageParams: EpisodeInfo2? = null
    /**
     * This is built from the current episode on first use and then cached. Each onBind clears the
     * cache so it is rebuilt for the newly bound episode.
     */
    private fun getPageParams(): EpisodeInfo2? {
        if (pageParams == null) {
            pageParams = DetailLightConverter.toEpisode(this.data.episodeInfoPack.episodeInfo)
        }
        return pageParams
    }
}
