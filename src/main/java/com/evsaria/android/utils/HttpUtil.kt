package com.evsaria.android.utils

/** URL checks shared by the download and web code. */
object HttpUtil {

    /** Whether url is an http or https address (scheme compared without case). */
    @JvmStatic
    fun isHttpUrl(url: String?): Boolean {
        if (url == null) return false
        val lower = url.trim().lowercase()
        return lower.startsWith("http://") || lower.startsWith("https://")
    }
}
