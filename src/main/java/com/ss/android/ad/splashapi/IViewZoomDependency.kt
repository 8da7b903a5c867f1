/*
 * Declares hooks that stop zooming on one view or on a whole ViewGroup, where a NO_ constant picks
 * the zoom type, and that turn a dp number into a Float.
 */
package com.ss.android.ad.splashapi

import android.view.View
import android.view.ViewGroup

/**
 * Describe: 解决View异常缩放问题
 */
interface IViewZoomDependency {

    fun noZoom(view: View)

    companion object {
        const val NO_ZOOM_ALL = 0x0

        const val NO_VIEW_ZOOM = 0x1

        const val NO_FONT_SCALE = 0x2

        const val NO_VIEW_ZOOM_IGNORE_TEXT = 0x3
    }

    /**
     * 所有View不进行缩放
     *
     * @param view 背景View
     * @param zoomType 不进行缩放的类型, 对应以上以NO_开头的常量
     */
    fun noZoomAll(view: ViewGroup, zoomType: Int)

    fun noZoom(dp: Number): Float

}
