/*
 * Abstract base that holds the mutable state shared by video scaling strategies; concrete
 * subclasses must supply applyScale from VideoScalingCallback. Callers use reset to restore
 * per-video fields between uses, while screen size is captured once when a scaler is built.
 */
package com.bytedance.awemeopen.apps.framework.feed.pages.recommend.layout

import android.view.View
import com.bytedance.awemeopen.apps.framework.utils.ScreenUtils2
import com.bytedance.awemeopen.export.api.util.ratio.RatioUtils
import com.bytedance.awemeopen.infra.base.application.ApplicationHolder

/**
 * Shared state for the video scaling strategies.
 */
abstract class BaseVideoScaler : VideoScalingCallback {

    /**
     * Delegates to resetState; both are open, so subclasses can extend either.
     */
    open fun reset() {
        resetState()
    }

    /**
     * Leaves targetWidth, targetHeight, params, pivotX, pivotY and gravity untouched, so those
     * survive a reset.
     */
    open fun resetState() {
        coverVisible = false
        translationY = 0f
        scale = 0f
        animating = false
        index = 0
        locked = false
        scaling = false
        lastIndex = -1
        ratio = RatioUtils.ratioOf(539)
        // The Int.MAX_VALUE limits match the field initializers, so a reset restores the starting
        // bounds.
        minHeight = Int.MAX_VALUE.toFloat()
        minWidth = Int.MAX_VALUE
        maxHeight = Int.MAX_VALUE
        maxWidth = Int.MAX_VALUE
        contentView = null
        paused = false
        enabled = true
    }

    //动画时长
    protected val animDuration = 120

    /**
     * Read from the application at construction, so ApplicationHolder must already hold it when a
     * scaler is created.
     */
    private val screenWidth = ScreenUtils2.getScreenWidth(ApplicationHolder.getApplication())

    private val screenHeight = ScreenUtils2.getScreenHeight(ApplicationHolder.getApplication())

    //是否开启缩放和动效
    protected var enabled = true

    //定位条是否已显示黑布
    protected var coverVisible = false

    //缩放时位移像素距离
    protected var translationY = 0f

    //缩放目标view高
    protected var targetHeight = 0

    //缩放目标view宽（全屏）
    protected var targetWidth = 0
    protected var scale = 0f

    //是否正在缩放变化
    protected var animating = false

    //当前视频视频流index
    protected var index = 0

    //动画执行阶段
    protected var locked = false

    //是否刚刚开始动画
    protected var scaling = false

    //视频原始宽高比
    protected var ratio = 0f

    //最小适配宽高比（对于横屏）
    protected val minRatio = 1f

    //最大上移高度(对于竖屏)
    protected var minHeight = Int.MAX_VALUE.toFloat()

    //最小移动宽度(对于横屏)
    protected var minWidth = Int.MAX_VALUE

    //最大可下拉高度
    protected var maxHeight = Int.MAX_VALUE

    //最大可下拉宽度
    protected var maxWidth = Int.MAX_VALUE

    //播放暂停状态
    protected var paused = false

    //当前黑布渲染目标View
    protected var contentView: View? = null

    //当前居上居下策略（竖版）
    var params: VideoScalingParams ?=null

    /**
     * Returns to -1 on reset, unlike index, which returns to 0.
     */
    protected var lastIndex = -1

    // 0.表示左上角定位 1.表示keep view center
    protected var pivotX = -1

    // 0.表示左上角定位 1.表示keep view center
    protected var pivotY = -1

    // 0 顶部 1 底部
    protected var gravity = -1
}
