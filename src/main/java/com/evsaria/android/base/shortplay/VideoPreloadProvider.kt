/*
 * Routes the short-play SDK's preload requests to the host preload service. Each method fetches
 * that service per call and passes its arguments through unchanged, choosing the task-id, URL-list
 * or video-model variant of the data loader.
 */
package com.evsaria.android.base.shortplay

import com.bytedance.news.common.service.manager.ServiceManager
import com.evsaria.android.i_preload.IVideoPreloadService
import com.evsaria.android.sp_module.shortplay.depend.VideoPreloadDepend

class VideoPreloadProvider : VideoPreloadDepend {
    /**
     * Stops the data-loader task matching this key and type; the same key identifies the task when
     * it is started.
     */
    override fun stopPreload(key: String, type: Int) {
        ServiceManager.getService(IVideoPreloadService::class.java)
            .stopTaskDataLoader(key, type)
    }

    override fun preloadVideoWithConfig(
        taskId: String,
        videoId: String,
        priority: Int,
        enableRepeat: Boolean,
        enableAntiHijack: Boolean,
        needAuthKey: Boolean,
        size: Int
    ) {
        // Task-id variant: priority, repeat, anti-hijack, auth-key and size flags all go to the
        // loader as given.
        ServiceManager.getService(IVideoPreloadService::class.java)
            .addTaskDataLoader(taskId, videoId, priority, enableRepeat, enableAntiHijack, needAuthKey, size)
    }

    /**
     * URL variant groups the candidate URLs under one group id and preloads up to the given
     * length.
     */
    override fun preloadVideoList(groupId: String, urls: List<String>, length: Long) {
        ServiceManager.getService(IVideoPreloadService::class.java)
            .addTaskDataLoaderUrl(groupId, urls, length)
    }

    override fun preloadVideoWithOptions(
        videoId: String,
        size: Int,
        enableCache: Boolean,
        timeoutMs: Long
    ) {
        // Video-model variant adds cache control and a timeout in milliseconds.
        ServiceManager.getService(IVideoPreloadService::class.java)
            .addTaskDataLoaderVideoModel(videoId, size, enableCache, timeoutMs)
    }
}
