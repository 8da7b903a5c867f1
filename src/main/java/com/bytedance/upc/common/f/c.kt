package com.bytedance.upc.common.f

import android.content.Context

/**
 * Called by the app under this name: pixels to density-independent pixels, rounded.
 */
object c {
    @JvmStatic
    fun b(context: Context, px: Int): Int {
        val density = context.resources.displayMetrics.density
        return if (density <= 0f) px else (px / density + 0.5f).toInt()
    }
}
