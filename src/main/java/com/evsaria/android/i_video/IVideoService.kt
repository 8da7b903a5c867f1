/*
 * Declares the video service contract. It covers starting playback of a VideoModel with display,
 * background and animation options plus an optional completion callback. It also covers reading
 * the play option and config, storing progress per video id, and registering play-state and
 * progress listeners. The remaining members query feed auto-play and manage preload tasks and file
 * references for each VideoModel.
 */
package com.evsaria.android.i_video

import android.content.Context
import android.graphics.Rect
import com.bytedance.news.common.service.manager.IService
import com.evsaria.android.base.model.VideoModel
import com.evsaria.android.i_supplayer.PlayOption

interface IVideoService : IService {

    /**
     * All options are passed by position, and callback may be null when the caller needs no
     * notification.
     */
    fun playVideoWithCallback(
        context: Context,
        videoModel: VideoModel,
        from: Int,
        canDownload: Boolean,
        videoDownloadModel: VideoModel?,
        autoClose: Boolean,
        disablePullClose: Boolean,
        disableFullScreen: Boolean,
        backgroundColor: String?,
        backgroundImage: String?,
        backgroundImageScaleType: Int,
        originRect: Rect?,
        disableEnterAnim: Boolean,
        disableDragToEndAnim: Boolean,
        callback: (() -> Unit)?
    )

    fun getPlayOption(): PlayOption?

    fun getPlayConfig(): HashMap<Any?, Any?>?

    fun getPlayProgress(videoId: String): Long

    fun setPlayProgress(videoId: String, progress: Long)

    /**
     * Keys here are Int?, while getPlayProgress and setPlayProgress key progress by a String
     * videoId.
     */
    fun getAllPlayProgress(): Map<Int?, Long?>?

    fun setVideoItemPlayStateChangeListener(progressListener: ProgressListener?)

    fun registerPlayStateChangeListener(playStateChangeListener: PlayStateChangeListener)

    fun unRegisterPlayStateChangeListener(playStateChangeListener: PlayStateChangeListener)

    fun isFeedCanAutoPlay(): Boolean

    fun currentAutoPlayIsAd(): Boolean

    fun getPreloadItem(videoModel: VideoModel?): Any?

    fun addPreloadTask(videoModel: VideoModel?)

    fun retainFileCite(videoModel: VideoModel?)

    fun releaseFileCite(videoModel: VideoModel?)

    fun stopPreloadTask(videoModel: VideoModel?)
}
