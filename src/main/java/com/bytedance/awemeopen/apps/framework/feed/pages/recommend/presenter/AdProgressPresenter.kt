/*
 * Drives an ad container's progress display from the feed player's status events while the item is
 * selected. onBind decides whether the item qualifies. onSelected registers a player listener and
 * starts a main-thread tick that reposts itself, and onUnselected cancels every pending runnable
 * and detaches the listener. The listener callbacks and the tick share the playing flag: callbacks
 * set it, and the tick reads it to decide whether to report.
 */
package com.bytedance.awemeopen.apps.framework.feed.pages.recommend.presenter

import android.os.Handler
import android.os.Looper
import com.bytedance.awemeopen.service.ServiceLocator
import com.bytedance.awemeopen.apps.framework.feed.model.FeedItemState
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.model.AosFeedGroupParameters
import com.bytedance.awemeopen.apps.framework.framework.presenter.feed.FeedBasePresenter
import com.bytedance.awemeopen.bizmodels.ad.AdVideoController
import com.bytedance.awemeopen.common.ad.AdStateService
import com.bytedance.awemeopen.infra.base.player.PlayerListener
import com.bytedance.awemeopen.infra.base.player.PlayerStatusInfo

class AdProgressPresenter(private val feedGroupParameters: AosFeedGroupParameters,
                          private val adContainer: AdVideoController?) :
    FeedBasePresenter<FeedItemState>(feedGroupParameters.itemView) {
    /**
     * Set true by onPlayStarted and false by a pause or an error. While it is false the periodic
     * tick skips reporting but still reschedules itself.
     */
    private var playing = false
    private var enabled = false
    private val progressHandler = Handler(Looper.getMainLooper())
    private val interval = 250L
    /**
     * Reset to true on each selection so the first onPlayStarted afterwards reports zero instead
     * of the player's position. Later starts, such as resuming after a pause, report the real
     * current position.
     */
    private var startFromBeginning = true

    private val playerListener = object : PlayerListener {
        override fun onPlayStarted(vid: String?) {
            val player = feedGroupParameters.viewModel.getPageStatusController().player
            if (startFromBeginning) {
                // The first start after selection reports progress from zero
                startFromBeginning = false
                adContainer?.updateProgress(0, player.getDuration())
            } else {
                adContainer?.updateProgress(player.getCurrentPosition().toInt(), player.getDuration())
            }
            playing = true
        }

        override fun onPlayError(vid: String?, errorCode: Int, message: String?) {
            playing = false
        }

        override fun onPlayPaused(vid: String?) {
            val player = feedGroupParameters.viewModel.getPageStatusController().player
            adContainer?.updateBuffer(player.getCurrentPosition(), player.getDuration())
            playing = false
        }

        override fun onPlayerStatusChanged(vid: String?, playerStatusInfo: PlayerStatusInfo) {
            val player = feedGroupParameters.viewModel.getPageStatusController().player
            // Each status change seeks the container to the full duration, then schedules one
            // extra progress update after interval. This one-shot runnable shares progressHandler,
            // so unselecting also clears it.
            adContainer?.seekTo(player.getDuration())
            progressHandler.postDelayed(object : Runnable {
                override fun run() {
                    adContainer?.updateProgress(player.getCurrentPosition().toInt(), player.getDuration())
                }
            }, interval)
        }
    }

    override fun onBind(data: FeedItemState) {
        // Availability is decided once per bind. When it is false, onSelected and onUnselected
        // both do nothing, so no listener or tick is ever registered for this item.
        enabled = ServiceLocator.get(AdStateService::class.java).isStateAvailable(data.aweme)
    }

    override fun onSelected() {
        super.onSelected()
        if (enabled && adContainer != null) {
            startFromBeginning = true
            // The player reference is captured once here, and every tick reuses it until the item
            // is unselected.
            val player = feedGroupParameters.viewModel.getPageStatusController().player
            feedGroupParameters.viewModel.getPageStatusController().addStatusListener(playerListener)
            // Reports the playback progress periodically while selected
            progressHandler.postDelayed(object : Runnable {
                override fun run() {
                    if (playing) {
                        adContainer?.reportProgress(player.getCurrentPosition(), player.getDuration())
                    }
                    // Reposting unconditionally keeps the loop alive through pauses and errors.
                    // The loop only stops when onUnselected clears the handler.
                    progressHandler.postDelayed(this, interval)
                }
            }, interval)
        }
    }

    override fun onUnselected() {
        super.onUnselected()
        if (enabled && adContainer != null) {
            // Passing null removes all runnables and messages on this handler, covering both the
            // periodic tick and any pending status-change update.
            progressHandler.removeCallbacksAndMessages(null)
            feedGroupParameters.viewModel.getPageStatusController().removeStatusListener(playerListener)
        }
    }
}
