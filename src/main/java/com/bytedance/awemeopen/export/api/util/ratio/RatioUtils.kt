package com.bytedance.awemeopen.export.api.util.ratio

import com.bytedance.awemeopen.infra.base.application.ApplicationHolder

/** Converts a length in dp to pixels of the current display (the feed scaler's offsets). */
object RatioUtils {
    @JvmStatic
    fun ratioOf(dp: Int): Float = dp * ApplicationHolder.application.resources.displayMetrics.density
}
