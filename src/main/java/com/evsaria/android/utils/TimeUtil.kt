package com.evsaria.android.utils

import java.util.Calendar

/** Time helpers. */
object TimeUtil {

    /** True when the epoch-millis time falls on today's date in the device's time zone. */
    @JvmStatic
    fun isToday(time: Long): Boolean {
        val now = Calendar.getInstance()
        val then = Calendar.getInstance()
        then.timeInMillis = time
        return now.get(Calendar.YEAR) == then.get(Calendar.YEAR) &&
                now.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR)
    }

    /** A play time in milliseconds as "mm:ss" (or "hh:mm:ss" from an hour on). */
    @JvmStatic
    fun formatTime(ms: Int): String = TimeFormatUtils.formatDuration(ms.toDouble())
}
