/*
 * Mutable holder of per-video scaling values, such as heights, views and flags, passed to scalers.
 */
package com.bytedance.awemeopen.apps.framework.feed.pages.recommend.layout

import android.view.View

data class VideoScalingParams(
        //竖版视频策略(Crop大屏等比适配最佳决策)
        var showHeight: Float = 0f,
        var totalHeight: Float = 0f,
        //黑布高度
        var blackCoverHeight: Int = 0,
        var videoView: View? = null,
        //最后一帧定位黑布
        var coverView: View? = null,
        //是否只偏移y轴
        var onlyTransY: Boolean = false,
        var scaleVerticalVideo: Boolean = false//是否适配竖版视频
) {
        /**
         * Declared in the body, so fullScreen through scaleRatio are left out of equals, hashCode,
         * copy and toString.
         */
        var fullScreen: Boolean = false
        //是否有效
        var visible: Boolean = true
        var landscape: Boolean = false
        var index: Int = -1
        var scaleRatio: Float = 0f
}
