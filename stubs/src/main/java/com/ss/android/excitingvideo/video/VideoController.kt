// Stand-in for the exciting-video SDK's native video controller (com.ss.android.excitingvideo.video.VideoController):
// plays a reward ad's video on a video engine drawing on an IVideoView, and is the engine's callback.
package com.ss.android.excitingvideo.video

import com.ss.android.excitingvideo.model.VideoAd
import com.ss.android.excitingvideo.model.VideoPlayModel
import com.ss.ttvideoengine.TTVideoEngine
import com.ss.ttvideoengine.VideoEngineSimpleCallback

open class VideoController(
    videoView: IVideoView?,
    @JvmField protected val mVideoAd: VideoAd?,
    @JvmField protected val mSubTag: String,
    @JvmField protected val mEnterFrom: Int
) : VideoEngineSimpleCallback() {
    @JvmField
    protected var mVideoView: IVideoView? = videoView

    @JvmField
    protected var mVideoEngine: TTVideoEngine? = null

    /** True when the engine was prepared before play (a pre-rendered engine). */
    @JvmField
    protected var mHasPreloaded = false

    /** What the engine was last told: "play", "pause" or "release". */
    @JvmField
    protected var mPlayStatus: String? = null

    private var playCallback: Runnable? = null

    /** Run each time play has been handed to the engine. */
    fun setPlayCallback(callback: Runnable?) {
        playCallback = callback
    }

    open fun play(videoPlayModel: VideoPlayModel?, isFillScreen: Boolean) {
        if (videoPlayModel == null) {
            return
        }
        val engine = mVideoEngine ?: VideoEngineManager.createVideoEngine(
            mVideoView?.getContext(), mVideoAd, mSubTag, isFillScreen, mEnterFrom
        ).also { mVideoEngine = it }
        engine.setVideoEngineSimpleCallback(this)
        mVideoView?.getSurface()?.let { engine.surface = it }
        VideoEngineManager.setVideoData(engine, videoPlayModel)
        mPlayStatus = "play"
        updateEnginePlayStatus()
        execPlayCallback()
    }

    open fun pause() {
        mPlayStatus = "pause"
        updateEnginePlayStatus()
    }

    open fun release() {
        mPlayStatus = "release"
        updateEnginePlayStatus()
        mVideoEngine = null
    }

    /** Hands the last play status to the engine. */
    protected fun updateEnginePlayStatus() {
        val engine = mVideoEngine ?: return
        when (mPlayStatus) {
            "play" -> engine.play()
            "pause" -> engine.pause()
            "release" -> engine.releaseAsync()
        }
    }

    protected fun execPlayCallback() {
        playCallback?.run()
    }
}
