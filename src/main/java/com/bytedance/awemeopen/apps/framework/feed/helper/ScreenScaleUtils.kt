/*
 * Scales a dp size from a 375-wide design to the actual screen width in pixels.
 */
package com.bytedance.awemeopen.apps.framework.feed.helper

import android.app.Activity

import com.bytedance.awemeopen.apps.framework.utils.ScreenUtils2

import kotlin.math.roundToInt

object ScreenScaleUtils {

    /**
     * 设计稿基准宽度
     */
    private const val DESIGN_WIDTH = 375

    fun scaleDp(activity: Activity, dp: Int): Int {
        // For example, 20 on a 1080px screen gives 20 / 375 * 1080 = 57.6, which rounds to 58.
        val screenWidth = ScreenUtils2.getScreenWidth(activity)
        // 取不到屏幕宽度时按 1080 计算
        return (dp / DESIGN_WIDTH.toFloat() * (if (screenWidth == 0) 1080 else screenWidth)).roundToInt()
    }

}
