package com.evsaria.android.base.test

import com.evsaria.android.utils.log.Logger

/**
 * Debug aid for background behaviour: counts the times the app went to the background in this
 * process and logs each, so test pages can show it.
 */
object BackgroundTestHelper {
    @Volatile
    var backgroundCount: Int = 0
        private set

    @JvmStatic
    fun onEnterBackground() {
        backgroundCount++
        Logger.d("BackgroundTestHelper", "enter background #$backgroundCount")
    }
}
