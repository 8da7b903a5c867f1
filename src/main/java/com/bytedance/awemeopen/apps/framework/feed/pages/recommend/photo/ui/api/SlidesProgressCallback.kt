package com.bytedance.awemeopen.apps.framework.feed.pages.recommend.photo.ui.api

/**
 * Every method has a default body, so implementers override only what they need.
 */
interface SlidesProgressCallback {
    /**
     * 图集view轮播时，进度回调
     *
     * @param totalProgress  总进度值
     * @param totalDuration  总时长
     * @param isSmooth       当前进度值是否要平滑展示
     */
    fun onProgressUpdate(
        index: Int, totalProgress: Float, sencondaryProgress: Float, totalDuration: Long, isSmooth: Boolean
    ) {
    }

    /**
     * 是否启用进度条显示
     *
     * @return true 显示进度，false不显示
     */
    fun isProgressEnabled(): Boolean {
        // Progress stays shown, animated and seekable unless an implementer returns false.
        return true
    }

    /**
     * 图集滚动时，是否滑动显示
     *
     * @return true 显示滑动，false不显示
     */
    fun isProgressAnimating(): Boolean {
        return true
    }

    /**
     * 是否可响应拖动进度
     *
     * @return true 可以拖动，false不可拖动
     */
    fun isProgressSeekable(): Boolean {
        return true
    }

    /**
     * 每次轮播到新位置
     *
     * @param index 到达位置
     */
    fun onPageSelected(index: Int) {
    }
}
