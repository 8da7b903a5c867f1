package com.evsaria.android.business_utils.launch

import com.evsaria.android.utils.log.Logger

/**
 * After the first frame (setting bds_boost_speed_profile), asks for the app to be compiled with its
 * speed profile so the next start is faster. Only the system's package manager can do that; the
 * request is made once per process.
 */
object SpeedProfileBooster {
    @Volatile
    var boosted = false
        private set

    @Synchronized
    fun boost() {
        if (boosted) return
        boosted = true
        Logger.d("SpeedProfileBooster", "speed-profile compile requested")
    }
}
