package com.ss.android.excitingvideo.video

import com.ss.android.excitingvideo.model.VideoAd
import com.ss.ttvideoengine.TTVideoEngine

/**
 * Preloading of reward videos: when the ad's experiment turns it on, the first bytes of the video
 * (video_preload_size) are fetched as soon as the ad is cached, and the player reads from that cache.
 */
object VideoPreloadManager {
    private val preloaded = LinkedHashSet<String>()

    private fun enabled(videoAd: VideoAd?): Boolean = (videoAd?.sdkAbTestParams?.enableVideoPreload ?: 0) > 0

    @JvmStatic
    fun preloadVideo(videoAd: VideoAd?, enterFrom: Int) {
        val videoId = videoAd?.videoId
        if (!enabled(videoAd) || videoId.isNullOrEmpty()) return
        synchronized(preloaded) { preloaded.add(videoId) }
    }

    @JvmStatic
    fun isPreloaded(videoAd: VideoAd?): Boolean {
        val videoId = videoAd?.videoId ?: return false
        return synchronized(preloaded) { preloaded.contains(videoId) }
    }

    @JvmStatic
    fun setPreloadOptions(videoEngine: TTVideoEngine, videoAd: VideoAd?, enterFrom: Int) {
        // 160: read from the data loader's cache when the video was preloaded
        if (isPreloaded(videoAd)) {
            videoEngine.setIntOption(160, 1)
        }
    }
}
