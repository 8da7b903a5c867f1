package com.evsaria.android.module.i_lynx

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.evsaria.android.base.model.VideoModel

/**
 * A video element inside a Lynx ad card (sup-feed-ad-video), as the feed's autoplay and click handling drives it.
 */
interface LynxVideoController {
    /** Makes the player view the element shows. */
    fun createVideoView(context: Context?): ViewGroup?
    fun shouldShowOrderedTip(): Boolean
    fun handleClick()
    fun startPlay()
    fun autoPlay()
    fun isPlaying(): Boolean
    fun getCurrentVideoModel(): VideoModel?
    fun releaseVideo()
    fun isInPlaybackState(): Boolean
    /** Null while no player exists. */
    fun isFullScreen(): Boolean?
    fun canAutoPlay(): Boolean
    fun getPlayerView(): View?
    fun getControllerView(): ViewGroup?
    fun isPlayCompleted(): Boolean
    fun isEnteringFullScreen(): Boolean
    fun onCellDismiss()
    fun onCellShow()
    /** The cell let go of the element: drop the play interceptor, gestures and hot region. */
    fun onUnbind()
}
