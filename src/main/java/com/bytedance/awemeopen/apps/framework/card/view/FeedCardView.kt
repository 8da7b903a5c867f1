/*
 * Hosts a video player inside a card layout, relaying player events to an optional
 * CardStatusListener and reporting card exposure and watch time. FeedFetchAction fills aweme, the
 * video size and the player on the view, then calls reportExposure. onPlayStarted opens a timing
 * span in playStartTime, and onPlayPaused closes it through reportPlayDuration. The lateinit
 * fields must be assigned before any method that reads them runs.
 */
package com.bytedance.awemeopen.apps.framework.card.view

import android.annotation.SuppressLint
import android.view.View
import android.widget.RelativeLayout
import com.bytedance.awemeopen.apps.framework.feed.AosEventReporter
import com.bytedance.awemeopen.bizmodels.feed.Aweme
import com.bytedance.awemeopen.common.player.PlayerProvider
import com.bytedance.awemeopen.domain.feed.preload.aweme.SpecifiedFeedFetcher
import com.bytedance.awemeopen.export.api.card.listener.CardStatusListener
import com.bytedance.awemeopen.export.api.card.item.model.ItemInfo
import com.bytedance.awemeopen.infra.base.player.AoVideoView
import com.bytedance.awemeopen.infra.base.player.PlayRequest
import com.bytedance.awemeopen.infra.base.player.PlayerListener
import com.bytedance.awemeopen.infra.base.player.PlayerStatusInfo
import com.bytedance.awemeopen.infra.base.player.surface.TextureViewSource
import com.bytedance.awemeopen.service.ServiceLocator

@SuppressLint("ViewConstructor")
class FeedCardView : RelativeLayout, PlayerListener {

    /**
     * Reading either lateinit field before it is assigned throws
     * UninitializedPropertyAccessException; setIsMute, for example, reads videoView directly.
     */
    internal lateinit var logTag: String
    internal lateinit var videoView: AoVideoView
    private val surface = TextureViewSource()

    internal var aweme: Aweme? = null
    /**
     * Zero means no span is open; it holds the start time only between onPlayStarted and the next
     * stay report.
     */
    private var playStartTime: Long = 0
    /**
     * Set together with videoHeight from the fetched video, then passed to applyScaleSize.
     */
    internal var videoWidth: Int = 0
    internal var videoHeight: Int = 0
    internal lateinit var preloader: SpecifiedFeedFetcher
    /**
     * When null, every relayed callback is dropped silently.
     */
    internal var statusListener: CardStatusListener? = null
    private val orientationProvider = ItemInfo()

    protected constructor() : super(null)

    fun setIsMute(isMute: Boolean) {
        videoView.setIsMute(isMute)
    }

    fun setPlayStatusListener(listener: CardStatusListener?) {
        this.statusListener = listener
    }

    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        // The surface is notified only when the window is visible and the view is attached, so
        // visibility changes while detached do nothing.
        if (visibility == View.VISIBLE && isAttachedToWindow) {
            surface.notifySurfaceAvailable()
        }
    }

    override fun onPlayPrepared(playId: String?) {
        super.onPlayPrepared(playId)
        statusListener?.onPlayPrepared(playId)
    }

    override fun onPlayInfoChanged(playId: String?, info: String?) {
        super.onPlayInfoChanged(playId, info)
        statusListener?.onPlayInfoChanged(playId, info)
    }

    override fun onRenderSizeChanged(playId: String?, isLandscape: Boolean, width: Int, height: Int) {
        super.onRenderSizeChanged(playId, isLandscape, width, height)
        // Only the orientation flag goes to the listener; width and height stop here.
        statusListener?.onRenderSizeChanged(playId, isLandscape)
    }

    override fun onPlayProgress(playId: String?, playTime: Long, bufferTime: Int) {
        super.onPlayProgress(playId, playTime, bufferTime)
        statusListener?.onPlayProgress(playId, playTime, bufferTime)
    }

    override fun onPlayerStatusChanged(playId: String?, playerStatusInfo: PlayerStatusInfo) {
        super.onPlayerStatusChanged(playId, playerStatusInfo)
        statusListener?.onPlayerStatusChanged(playId)
    }

    override fun onPlayError(playId: String?, errorCode: Int, errorMsg: String?) {
        super.onPlayError(playId, errorCode, errorMsg)
        statusListener?.onPlayError(playId, errorCode, errorMsg)
    }

    override fun onPlayStarted(playId: String?) {
        super.onPlayStarted(playId)
        // Starts the span that reportPlayDuration measures on the next pause.
        playStartTime = System.currentTimeMillis()
        statusListener?.onPlayStarted()
    }

    override fun onPlayPaused(playId: String?) {
        super.onPlayPaused(playId)
        // The stay is reported before the listener hears of the pause.
        reportPlayDuration()
        statusListener?.onPlayPaused()
    }

    override fun onPlayCompleted(playId: String?) {
        super.onPlayCompleted(playId)
    }

    /**
     * Each call asks the PlayerProvider service for a fresh PlayRequest for the given aweme.
     */
    fun createPlayer(aweme: Aweme): PlayRequest {
        return ServiceLocator.get(PlayerProvider::class.java).getPlayRequest(aweme)
    }

    /**
     * Does nothing until aweme is set. A missing imprId, openId or label is sent as an empty
     * string, and a count of exactly 1 selects "landscape_view".
     */
    internal fun reportExposure() {
        aweme?.let {
            AosEventReporter.reportCardAction(
                groupId = it.aid,
                imprId = it.impressionInfo?.imprId ?: "",
                authorOpenId = it.author?.openId ?: "",
                eventPage = orientationProvider.getLabel() ?: "",
                cardType = if (orientationProvider.getCount() == 1) {
                    "landscape_view"
                } else {
                    "portrait_view"
                }
            )
        }
    }

    private fun reportPlayDuration() {
        // Guards against a pause with no matching start. Two pauses after one start report once,
        // because the first report resets the timer to 0.
        if (playStartTime <= 0) {
            return
        }
        aweme?.let {
            // A start at 1000 ms and a pause at 4500 ms report a duration of 3500.
            val duration = System.currentTimeMillis() - playStartTime
            AosEventReporter.reportCardStay(
                duration = duration,
                groupId = it.aid,
                imprId = it.impressionInfo?.imprId ?: "",
                authorOpenId = it.author?.openId ?: "",
                eventPage = orientationProvider.getLabel() ?: "",
                cardType = if (orientationProvider.getCount() == 1) {
                    "landscape_view"
                } else {
                    "portrait_view"
                }
            )
            // The reset happens inside let, so with a null aweme the start time is kept and the
            // span stays open.
            playStartTime = 0
        }
    }
}
