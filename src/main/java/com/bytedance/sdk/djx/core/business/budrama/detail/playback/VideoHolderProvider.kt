package com.bytedance.sdk.djx.core.business.budrama.detail.playback

import android.app.Activity

/**
 * description: 视频播放持有者
 */
interface VideoHolderProvider {
    /**
     * 当前的Activity
     */
    fun createHolder(activity: Activity): VideoHolder
}
