package com.bytedance.upc.common.process

import android.content.Context

/**
 * Called by the app under this name: density-independent pixels to pixels.
 */
object c {
    @JvmStatic
    fun a(context: Context, dp: Float): Float = dp * context.resources.displayMetrics.density
}
