/*
 * Reads a view's laid-out width and height, falling back per side to the measured value when the
 * laid-out one is zero.
 */
package com.bytedance.awemeopen.infra.base.player.resize

import android.util.Size
import android.view.View

class ViewSizeProvider(private val v: View): SizeProvider {

    override val size: Size
        get() {
            var width = v.width
            var height = v.height
            if (width == 0) width = v.measuredWidth
            if (height == 0) height = v.measuredHeight
            return Size(width, height)
        }
}
