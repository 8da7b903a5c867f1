/*
 * Contract for a layer the seek bar paints after itself, ordered by priority.
 */
package com.bytedance.awemeopen.apps.framework.base.view.seekbar

import android.graphics.Canvas

abstract class Drawer {
    abstract fun getPriority(): Int
    abstract fun isVisible(): Boolean
    abstract fun draw(canvas: Canvas)
}
