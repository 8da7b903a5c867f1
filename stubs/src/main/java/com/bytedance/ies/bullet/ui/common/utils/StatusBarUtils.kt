// Stand-in for the Bullet SDK (com.bytedance.ies.bullet.ui.common.utils.StatusBarUtils): the status bar height in
// pixels, from the system dimension (0 when it has none).
package com.bytedance.ies.bullet.ui.common.utils

import android.content.Context

object StatusBarUtils {
    @JvmStatic
    fun getStatusBarHeight(context: Context): Int {
        val id = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) context.resources.getDimensionPixelSize(id) else 0
    }
}
