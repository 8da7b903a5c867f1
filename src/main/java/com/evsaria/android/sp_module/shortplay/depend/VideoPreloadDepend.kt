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

    /**
     * Preloads a feed video: through its video model when it has one (size as its resolution,
     * preloadConfig as the byte size), else size bytes through its URL. The host's loader picks
     * codec and format from the model itself.
     */
    fun preload(uri: String?, feedVideoModel: String?, size: Int, isH265: Boolean, isDash: Boolean, flag: Boolean, preloadConfig: Int) {
        if (!feedVideoModel.isNullOrEmpty()) {
            preloadVideoWithOptions(feedVideoModel, size, false, preloadConfig.toLong())
        } else {
            preloadByUri(uri, size)
        }
    }

    /** Preloads size bytes of the video at the URL, the URL being the task's key. */
    fun preloadByUri(uri: String?, size: Int) {
        if (!uri.isNullOrEmpty()) {
            preloadVideoList(uri, listOf(uri), size.toLong())
        }
    }
}
