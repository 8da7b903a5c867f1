/*
 * Has the host's video preloader fetch a video ahead of playback, and does nothing for a null
 * model.
 */
package com.evsaria.android.sp_module.video.m_video

import com.bytedance.common.utility.Lists
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.evsaria.android.sp_module.shortplay.ShortPlayServiceImpl
import com.evsaria.android.base.model.VideoModel

object VideoPreloader {

    private const val TAG = "VideoPreload"

    fun preloadVideoWithOptions(
        model: VideoModel?,
        size: Int,
        preloadConfig: Int = 0
    ) {
        if (model == null) return
        // Passes codec type 2 and format type 1 as boolean flags, then a fixed false, then the
        // caller's config, which defaults to 0.
        ShortPlayServiceImpl.depends.getVideoPreloader().preload(
            model.uri, model.feedVideoModel, size,
            model.codecType == 2, model.formatType == 1,
            false, preloadConfig
        )
    }

    fun preloadVideo(model: VideoModel?, size: Int) {
        if (model == null) return
        // Only this variant skips a model whose URL list is empty.
        if (Lists.isEmpty(model.urlList)) return
        ShortPlayServiceImpl.depends.getVideoPreloader().preloadByUri(model.uri, size)
    }

    @JvmStatic
    private var patchRedirect: ChangeQuickRedirect? = null
}
