package com.evsaria.android.video

import com.evsaria.android.supvideoview.manager.VideoPlayerManager

/**
 * Whether a video is active (playing) in the app right now, for the features that must not
 * interrupt it (clipboard invite dialogs).
 */
object VideoStateHelper {
    /** Kotlin callers reach the helper as VideoStateHelper.instance. */
    val instance: VideoStateHelper
        get() = this

    fun isActive(): Boolean = VideoPlayerManager.getPlayingVideoView() != null
}
