/*
 * Video controller that adopts an engine already pre-rendered into the cache model instead of
 * creating a new one. Construction takes that engine and hands its surface to the view; play()
 * then subscribes the controller to the engine's events and starts, using the normal path when
 * nothing was pre-rendered.
 */
package com.ss.android.excitingvideo.video

import com.ss.android.excitingvideo.model.VideoAd
import com.ss.android.excitingvideo.model.VideoCacheModel
import com.ss.android.excitingvideo.model.VideoPlayModel
import com.ss.android.excitingvideo.utils.RewardLogUtils

class PreRenderVideoController(videoView: IVideoView?, private var mVideoCacheModel: VideoCacheModel?,
    videoAd: VideoAd?, subTag: String, enterFrom: Int) : VideoController(videoView, videoAd, subTag, enterFrom) {
    override fun play(videoPlayModel: VideoPlayModel?, isFillScreen: Boolean) {
        RewardLogUtils.debug(
            "PreRenderVideoController play() called with: videoPlayModel = " + videoPlayModel + ", mHasPreloaded = "
                    + mHasPreloaded)
        if (mHasPreloaded) {
            // Attaching the callback replays engine events queued during pre-rendering, so the
            // controller receives them before its play status changes.
            VideoEngineManager.setEngineCallbackToCacheModel(mVideoCacheModel, this)
            mPlayStatus = "play"
            updateEnginePlayStatus()
            execPlayCallback()
        } else {
            super.play(videoPlayModel, isFillScreen)
        }
    }

    init {
        if (mVideoCacheModel != null && mVideoCacheModel!!.preRenderVideoEngineBean != null) {
            val videoEngine = mVideoCacheModel!!.preRenderVideoEngineBean?.videoEngine
            if (videoEngine != null) {
                mVideoEngine = videoEngine
                if (mVideoView != null) {
                    mVideoView?.setSurface(mVideoEngine?.surface)
                }
                mHasPreloaded = true
            }
        }
    }
}
