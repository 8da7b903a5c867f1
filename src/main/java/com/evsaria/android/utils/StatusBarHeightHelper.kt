package com.evsaria.android.utils

import android.content.Context

/**
 * The status bar height the system declares (framework dimen "status_bar_height"), in pixels; 0
 * when it declares none.
 */
object StatusBarHeightHelper {
    @JvmStatic
    fun getStatusBarHeight(context: Context): Int {
        val id = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) context.resources.getDimensionPixelSize(id) else 0
    }
}
