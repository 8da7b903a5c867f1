/*
 * Contract for adjusting a view's layout params and computing sizes from the parent's width and
 * height.
 */
package com.bytedance.sdk.djx.core.vod.layout

import android.view.ViewGroup

interface LayoutAdapter {

    fun adjustLayoutParams(layoutParams: ViewGroup.LayoutParams): ViewGroup.LayoutParams

    fun calculateSize(widthParentSize: Int, heightParentSize: Int): IntArray
}
