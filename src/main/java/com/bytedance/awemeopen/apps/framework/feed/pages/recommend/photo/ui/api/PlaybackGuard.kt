package com.bytedance.awemeopen.apps.framework.feed.pages.recommend.photo.ui.api

/**
 * 播放守卫，用于控制图集轮播
 */
interface PlaybackGuard {
    /**
     * 是否允许自动播放
     *
     * @return true 可以自动播放
     */
    fun canAutoPlay(): Boolean

    /**
     * 是否允许轮播
     *
     * @return true 允许轮播
     */
    fun canLoop(): Boolean
}
