package com.bytedance.sdk.djx.core.business.budrama.detail.playback

import android.view.View
import com.bytedance.sdk.djx.core.business.budrama.detail.contract.PlaybackController
import com.bytedance.sdk.djx.model.DramaEpisode

/**
 * description: 视频播放处理持有者
 */
interface VideoHolder : PlaybackController {
    //设置相关数据
    fun bind(model: DramaEpisode)
    /**
     * 释放当前的VideoHolder
     */
    fun release2()

    /**
     * 获取该对象的view
     */
    fun getView(): View?
}
