/*
 * Marker annotation whose companion constants, Ints 0 through 8, name the click behaviours, so
 * functions, parameters and fields of type Int can be tagged as holding one of them.
 */
package com.ss.android.ad.splashapi

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget

/**
 * SOURCE retention drops the annotation after compilation, so it cannot be read through reflection
 * at runtime.
 */
@Retention(AnnotationRetention.SOURCE)
@Target(
    AnnotationTarget.FUNCTION,
    AnnotationTarget.VALUE_PARAMETER,
    AnnotationTarget.FIELD
)
annotation class SplashAdClickType {
    companion object {
        const val CLICK_TYPE_DEFAULT = 0 // 默认拉起
        const val CLICK_TYPE_HIDE_VIEW = 1 // 隐藏视图
        const val CLICK_TYPE_SHOW_OTHER_VIEW = 2 // 展示其他视图
        const val CLICK_TYPE_SLIDE_UP = 3 // 上移视图
        const val CLICK_TYPE_SLIDE_LEFT = 4 // 左移视图
        const val CLICK_TYPE_SLIDE_BOOK = 5 // 翻书视图
        const val CLICK_TYPE_RIPPLE_VIEW = 6 // 波动视图
        const val CLICK_TYPE_FLIP_CARD = 7 // 翻卡视图
        const val CLICK_TYPE_GESTURE_INTERACT = 8 // 手势交互视图
    }
}
