// Stand-in for the Bullet SDK (com.bytedance.ies.bullet.core.device.DeviceUtils): screen sizes in dp and dp-to-pixel
// conversion, and the window's bottom (navigation bar) inset.
package com.bytedance.ies.bullet.core.device

import android.content.Context
import android.util.Size
import android.view.Window

object DeviceUtils {
    /** value dp in pixels. */
    @JvmStatic
    fun dp(value: Int, context: Context): Int = (value * context.resources.displayMetrics.density + 0.5f).toInt()

    /** The screen's width and height in dp. */
    @JvmStatic
    fun getScreenSize(context: Context): Size {
        val metrics = context.resources.displayMetrics
        return Size((metrics.widthPixels / metrics.density).toInt(), (metrics.heightPixels / metrics.density).toInt())
    }

    /** The bottom system inset of the window in pixels; null before the window has insets. */
    @JvmStatic
    fun getBottomInset(window: Window): Int? = window.decorView.rootWindowInsets?.systemWindowInsetBottom
}
