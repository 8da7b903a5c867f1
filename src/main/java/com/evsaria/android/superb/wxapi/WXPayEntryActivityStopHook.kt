package com.evsaria.android.superb.wxapi

/** Lifecycle relays of the WeChat entry activities: their onStop goes on to the activity's own. */
object WXPayEntryActivityStopHook {
    @JvmStatic
    fun onStop(activity: AbsWXPayEntryActivity) {
        activity.superOnStop()
    }
}
