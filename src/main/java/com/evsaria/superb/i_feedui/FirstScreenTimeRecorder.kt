package com.evsaria.superb.i_feedui

import android.os.Process
import android.os.SystemClock

/**
 * Time from the start of the app's process to its first feed shown: given once, on the first
 * call; 0 on later calls.
 */
object FirstScreenTimeRecorder {
    private var reported = false

    @JvmStatic
    @Synchronized
    fun getFirstScreenTime(): Long {
        if (reported) {
            return 0L
        }
        reported = true
        return SystemClock.uptimeMillis() - Process.getStartUptimeMillis()
    }
}
