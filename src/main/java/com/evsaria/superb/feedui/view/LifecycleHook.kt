package com.evsaria.superb.feedui.view

import android.app.Activity

/**
 * Where the feed's screens (its dialogs, the web feed list) send their onStop (the woven stop hook): the framework's onStop
 * is reached through the screen's own pass-through.
 */
object LifecycleHook {
    @JvmStatic
    fun onStop(activity: Activity) {
        if (activity is LocationDialogActivity) {
            activity.superOnStop()
        } else if (activity is WebFeedListActivity) {
            activity.onStopSuper()
        }
    }
}
