package com.evsaria.android.sp_module.video.m_video.videoview

import android.content.Context
import android.util.AttributeSet
import com.evsaria.android.base.model.VideoModel
import com.evsaria.android.sp_module.player.listener.MuteListener
import com.evsaria.android.sp_module.player.view.VideoPlayerView
import com.facebook.drawee.view.SimpleDraweeView

/**
 * The feed's video view: a VideoPlayerView with the calls the feed holders make (sizing the
 * cover and background from the video model, start / stop / reset, readiness).
 */
open class CommonVideoView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : VideoPlayerView(context, attrs, defStyleAttr) {

    /** Sizes the cover to sizes[0] x sizes[1] (px); non-positive sizes leave it as it is. */
    fun setCoverSize(model: VideoModel?, sizes: IntArray) {
        val cover = coverImageView ?: return
        if (sizes.size < 2 || sizes[0] <= 0 || sizes[1] <= 0) return
        val params = cover.layoutParams ?: return
        params.width = sizes[0]
        params.height = sizes[1]
        cover.layoutParams = params
    }

    /** Sizes the background like the cover and shows url in it when it is an image view. */
    fun setBackgroundImage(url: String?, model: VideoModel?, size: IntArray) {
        val background = backgroundView
        val params = background.layoutParams
        if (params != null && size.size >= 2 && size[0] > 0 && size[1] > 0) {
            params.width = size[0]
            params.height = size[1]
            background.layoutParams = params
        }
        if (!url.isNullOrEmpty() && background is SimpleDraweeView) {
            background.setImageURI(url)
        }
    }

    /** Drops the current source and engine before a new video bean is set. */
    fun resetPlayer() {
        releasePlayer(false)
    }

    fun startPlay() {
        play()
    }

    fun stopPlay() {
        release()
    }

    /** Prepared, playing or paused: the player can start or seek at once. */
    fun isReady(): Boolean {
        val state = getPlayState()
        return state == 2 || state == 3 || state == 4
    }

    /** Leaves full screen even when full screen is locked. */
    fun forceExitFullScreen() {
        setLockFullScreen(false)
        exitFullScreen()
    }

    fun setAspectRatio(scaleType: Int, aspectRatio: Float) {
        setVideoScale(scaleType, aspectRatio)
    }

    fun addMuteListener(listener: MuteListener) {
        addListener(listener)
    }

    fun removeMuteListener(listener: MuteListener) {
        removeListener(listener)
    }
}
