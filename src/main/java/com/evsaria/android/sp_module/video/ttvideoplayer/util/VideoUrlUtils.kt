package com.evsaria.android.sp_module.video.ttvideoplayer.util

/** Checks the play urls handed to the engine. */
object VideoUrlUtils {
    /** True for an http(s) url; false for an empty string, an id or a local path. */
    @JvmStatic
    fun checkUrl(url: String): Boolean {
        val lower = url.trim().lowercase()
        return (lower.startsWith("http://") || lower.startsWith("https://")) && lower.length > lower.indexOf("//") + 2
    }
}
