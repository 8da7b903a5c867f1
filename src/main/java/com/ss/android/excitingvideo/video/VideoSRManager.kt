package com.ss.android.excitingvideo.video

import com.ss.android.excitingvideo.model.VideoAd
import com.ss.android.excitingvideo.utils.extensions.getValue
import com.ss.ttvideoengine.TTVideoEngine

/** Super resolution of the reward video: on when the host gave a config and the ad's experiment says so. */
object VideoSRManager {
    private var videoSRConfigFactory: IVideoSRConfigFactory? = null

    fun setVideoSRConfigFactory(factory: IVideoSRConfigFactory?) {
        videoSRConfigFactory = factory
    }

    @JvmStatic
    fun initSR(videoEngine: TTVideoEngine, videoAd: VideoAd) {
        if (videoSRConfigFactory == null) return
        val enable = videoAd.sdkAbTestParams?.enableVideoSRReward?.getValue(videoAd) ?: 0
        if (enable > 0) {
            videoEngine.openTextureSR(true, true)
        }
    }
}
