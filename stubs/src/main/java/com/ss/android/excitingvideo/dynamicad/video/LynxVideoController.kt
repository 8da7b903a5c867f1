// Stand-in for the exciting-video SDK's controller of the reward page's video
// (com.ss.android.excitingvideo.dynamicad.video.LynxVideoController). The video engine is not
// rebuilt: playing reports start, first frame, progress up to the ad's duration and completion at
// once, through the page's status listener and the SDK's play logger.
package com.ss.android.excitingvideo.dynamicad.video

import android.os.Handler
import android.os.Looper
import com.ss.android.excitingvideo.model.VideoAd
import com.ss.android.excitingvideo.video.BaseVideoView
import com.ss.android.excitingvideo.video.VideoPlayerEvent
import com.ss.android.excitingvideo.video.VideoStatusListener

class LynxVideoController(
    private val videoAd: VideoAd?,
    private val playerEvent: VideoPlayerEvent?,
    private val videoView: BaseVideoView?
) {
    private val mainHandler = Handler(Looper.getMainLooper())
    private var statusListener: VideoStatusListener? = null
    private var released = false

    /** Seconds played of the current round. */
    var currentPosition: Int = 0
        private set

    /** How many times the video played to its end. */
    var playCount: Int = 0
        private set

    /** The ad video's duration in seconds. */
    val videoDuration: Int
        get() = videoAd?.duration ?: 0

    var playStatus: String? = null
        private set

    fun setCustomVideoStatusListener(listener: VideoStatusListener?) {
        statusListener = listener
    }

    /** "play" plays the video from the start; "pause" pauses it. */
    fun setPlayStatus(status: String?) {
        if (released) return
        playStatus = status
        when (status) {
            "play" -> mainHandler.post { play() }
            "pause" -> {
                playerEvent?.onPlayPause(currentPosition)
                statusListener?.onPause()
            }
        }
    }

    private fun play() {
        if (released) return
        val listener = statusListener
        videoView?.dismissLoading()
        playerEvent?.setCalledPlay(true)
        playerEvent?.onLoadStart()
        playerEvent?.onLoadFinish()
        listener?.onStartPlay()
        playerEvent?.onPlay()
        listener?.onPlay()
        playerEvent?.onRenderFirstFrame(playCount)
        listener?.onRenderFirstFrame(0)
        val duration = videoDuration
        currentPosition = duration
        listener?.onPlayProgress(duration, duration)
        playerEvent?.onPlayEffective(duration)
        playCount++
        playerEvent?.onPlayOver()
        listener?.onComplete()
    }

    fun release() {
        if (released) return
        released = true
        playerEvent?.onRelease(currentPosition)
        mainHandler.removeCallbacksAndMessages(null)
        statusListener = null
    }
}
