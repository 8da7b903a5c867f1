package com.bytedance.awemeopen.infra.util

import android.content.Context

/** Screen facts sent with requests. */
object DisplayUtils2 {
    /** The screen size in pixels as "width*height", e.g. "1080*2340". */
    @JvmStatic
    fun getScreenResolution(context: Context): String {
        val metrics = context.resources.displayMetrics
        return "${metrics.widthPixels}*${metrics.heightPixels}"
    }
}
