package com.evsaria.android.superb.rocketapi

/** Lifecycle relay of the Rocket callback entry activity: its onStop goes on to the activity's own. */
object RocketEntryActivityStopHook {
    @JvmStatic
    fun onStop(activity: RocketEntryActivity) {
        activity.superOnStop()
    }
}
