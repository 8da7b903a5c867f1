package com.bytedance.awemeopen.apps.framework.feed.helper

import android.content.Context
import android.util.DisplayMetrics

/**
 * Display metrics of the screen the feed resizes its video against, read once from the first
 * context handed in and kept for the process.
 */
object DisplayHelper {

    @Volatile
    private var metrics: DisplayMetrics? = null

    @JvmStatic
    fun setup(context: Context) {
        if (metrics == null) {
            metrics = DisplayMetrics().apply { setTo(context.resources.displayMetrics) }
        }
    }
}
