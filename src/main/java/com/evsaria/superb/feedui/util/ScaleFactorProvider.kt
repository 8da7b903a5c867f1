/*
 * Supplies the screen-height scale factor used by FeedViewCacheHelper's cache plan.
 */
package com.evsaria.superb.feedui.util

import com.evsaria.android.utils.ContextSupplier

internal object ScaleFactorProvider : () -> Float {
    // 屏幕高度（dp）与 779.1666 的比例，取不到时为 1
    override fun invoke(): Float {
        // Any exception falls back to 1f. For example, 1920 px at density 2.5 is 768 dp, which
        // gives about 0.986.
        return try {
            val activity = ContextSupplier.getTopActivity()
            val metrics = activity?.resources?.displayMetrics ?: ContextSupplier.applicationContext.resources.displayMetrics
            metrics.heightPixels / metrics.density / 779.1666f
        } catch (e: Exception) {
            null
        } ?: 1f
    }

}
