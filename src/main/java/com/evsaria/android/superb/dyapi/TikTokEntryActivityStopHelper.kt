package com.evsaria.android.superb.dyapi

/**
 * TikTokEntryActivity.onStop goes through here (a hook point for stop-time work); the page's own
 * stop runs in stopSuper.
 */
object TikTokEntryActivityStopHelper {
    @JvmStatic
    fun onStop(activity: TikTokEntryActivity) {
        activity.stopSuper()
    }
}
