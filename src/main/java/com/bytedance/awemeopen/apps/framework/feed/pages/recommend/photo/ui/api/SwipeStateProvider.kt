package com.bytedance.awemeopen.apps.framework.feed.pages.recommend.photo.ui.api

/**
 * Enabled and locked are separate flags that are read independently.
 */
interface SwipeStateProvider {
    /**
     * 当前是否允许图集侧滑
     *
     * @return true，允许侧滑
     */
    fun isSwipeEnabled(): Boolean

    /**
     * 当前图集侧滑是否锁定
     *
     * @return true，锁定
     */
    fun isSwipeLocked(): Boolean

    /**
     * 状态恢复
     */
    fun resetSwipe()
}
