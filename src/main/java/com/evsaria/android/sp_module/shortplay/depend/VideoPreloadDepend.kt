package com.evsaria.android.sp_module.shortplay.depend

/**
 * Duration is an Int in two methods but a Long in preloadVideoList, so callers must convert.
 */
interface VideoPreloadDepend {
    /** Stops the preload task of the key. */
    fun stopPreload(key: String, type: Int)
    fun preloadVideoWithOptions(videoId: String, duration: Int, needPresent: Boolean, quality: Long)
    fun preloadVideoWithConfig(videoId: String, taskId: String, sceneType: Int,
                               execute: Boolean, immediate: Boolean, isPriority: Boolean, duration: Int)
    fun preloadVideoList(videoId: String, videoIds: List<String>, duration: Long)
}
