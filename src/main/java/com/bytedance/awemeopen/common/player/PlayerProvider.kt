package com.bytedance.awemeopen.common.player

import com.bytedance.awemeopen.bizmodels.feed.Aweme
import com.bytedance.awemeopen.common.core.LifecycleListener
import com.bytedance.awemeopen.infra.base.player.PlayRequest
import com.bytedance.awemeopen.infra.base.player.VideoThumbInfo2

/**
 * getPlayRequest always returns a request; getVideoThumbInfo returns null when the video has no
 * usable thumb entry.
 */
interface PlayerProvider: LifecycleListener {
    fun getPlayRequest(aweme: Aweme): PlayRequest
    fun getVideoThumbInfo(aweme: Aweme): VideoThumbInfo2?
}
