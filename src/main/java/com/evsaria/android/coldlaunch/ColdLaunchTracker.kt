package com.evsaria.android.coldlaunch

import android.os.SystemClock

/** This launch's start (elapsed realtime) and the channel first selected in it. */
object ColdLaunchTracker {
    private val launchTime = SystemClock.elapsedRealtime()
    private var selectedChannel = -1

    @JvmStatic
    fun getLaunchTime(): Long = launchTime

    @JvmStatic
    fun recordSelectedChannel(primaryListId: Int) {
        if (selectedChannel < 0) {
            selectedChannel = primaryListId
        }
    }

    @JvmStatic
    fun getSelectedChannel(): Int = selectedChannel
}
