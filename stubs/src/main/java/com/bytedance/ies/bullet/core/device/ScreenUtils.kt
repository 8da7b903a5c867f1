// Stand-in for the Bullet SDK (com.bytedance.ies.bullet.core.device.ScreenUtils): the screen height in pixels.
package com.bytedance.ies.bullet.core.device

import android.content.Context

object ScreenUtils {
    @JvmStatic
    fun getScreenHeight(context: Context): Int = context.resources.displayMetrics.heightPixels
}
