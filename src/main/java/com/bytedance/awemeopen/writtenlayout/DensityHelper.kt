/*
 * Converts dp to pixels, caching the display density from the first lookup in a field shared by
 * all callers.
 */
package com.bytedance.awemeopen.writtenlayout

import android.content.Context
import android.util.DisplayMetrics
import android.view.WindowManager

internal object DensityHelper {

    /**
     * -1 means the density has not been read yet; any non-positive value forces a fresh lookup.
     */
    private var cachedDensity: Float = -1F

    /**
     * Adds 0.5 and then truncates: at density 2.0, 10.3dp gives 21.1, which returns 21.
     */
    fun toPx(context: Context, dp: Float): Int = (dp * getDensity(context) + 0.5f).toInt()

    private fun getDensity(context: Context): Float {
        if (cachedDensity > 0) {
            return cachedDensity
        }
        val metrics = DisplayMetrics()
        (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay
            .getMetrics(metrics)
        cachedDensity = metrics.density
        return cachedDensity
    }
}
