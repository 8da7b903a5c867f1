package com.ss.android.excitingvideo.video

import com.ss.ttvideoengine.TTVideoEngine

/** Gives the player the ad's video id (the player fetches its play info). */
class VideoIdSourceHandler(private val engine: TTVideoEngine, private val videoId: String?) : IVideoSourceHandler {
    override fun handle(): Boolean {
        if (videoId.isNullOrEmpty()) return false
        engine.setVideoID(videoId)
        return true
    }

    override fun toString(): String = "VideoIdSourceHandler"
}
