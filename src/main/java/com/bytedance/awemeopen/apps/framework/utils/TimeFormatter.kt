package com.bytedance.awemeopen.apps.framework.utils

import java.util.Locale

object TimeFormatter {

    /** Seconds as "mm:ss", or "h:mm:ss" from one hour on; negatives count as 0. */
    @JvmStatic
    fun format(seconds: Int): String {
        val s = if (seconds < 0) 0 else seconds
        val h = s / 3600
        val m = s % 3600 / 60
        val sec = s % 60
        return if (h > 0) String.format(Locale.US, "%d:%02d:%02d", h, m, sec)
        else String.format(Locale.US, "%02d:%02d", m, sec)
    }
}
