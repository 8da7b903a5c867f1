package com.bytedance.awemeopen.apps.framework.feed.pages.recommend.photo.ui.api

/**
 * canSwipePrevious and canSwipeNext decide whether a swipe may leave this photo set.
 */
interface OnSwipeListener {
    /**
     * 开始手动滑动
     */
    fun onSwipeStart()

    /**
     * 结束手动滑动
     */
    fun onSwipeEnd()

    /**
     * 当前是否允许切换到上一组图集
     * @return true 允许切换上一组图集
     */
    fun canSwipePrevious(): Boolean

    /**
     * 当前是否允许切换到下一组图集
     * @return true 允许切换下一组图集
     */
    fun canSwipeNext(): Boolean
}
