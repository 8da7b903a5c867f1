package com.evsaria.android.superb.wxapi

/** Lifecycle relays of the WeChat entry activities: their onStop goes on to the activity's own. */
object ResolutionHelper {
    @JvmStatic
    fun onStop(activity: AbsWXPayEntryActivity) {
        activity.superOnStop()
    }
}
