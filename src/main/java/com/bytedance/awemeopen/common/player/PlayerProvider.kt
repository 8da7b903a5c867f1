package com.bytedance.awemeopen.common.player

import com.bytedance.awemeopen.bizmodels.feed.Aweme
import com.bytedance.awemeopen.common.core.LifecycleListener
import com.bytedance.awemeopen.infra.base.player.PlayRequest
import com.bytedance.awemeopen.infra.base.player.VideoThumbInfo2

/**
 * Both getters return non-null values for any Aweme passed in.
 */
interface PlayerProvider: LifecycleListener {
    fun getPlayRequest(aweme: Aweme): PlayRequest
    fun getVideoThumbInfo(aweme: Aweme): VideoThumbInfo2
}
