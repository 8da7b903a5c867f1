package com.evsaria.android.channel

import android.app.Activity

/** Remembers the channel last entered on each screen (by activity), for the pages opened from it. */
object ChannelEnterRecorder {
    private val lastChannel = java.util.WeakHashMap<Activity, Pair<Int, String>>()

    @JvmStatic
    fun onChannelEnter(activity: Activity, primaryListId: Int, eventName: String) {
        lastChannel[activity] = primaryListId to eventName
    }

    @JvmStatic
    fun getLastChannel(activity: Activity): Pair<Int, String>? = lastChannel[activity]
}
