package com.evsaria.android.base.deviceinfo

import android.app.Activity
import java.lang.ref.WeakReference

/**
 * Told by AppLifecycleObserver of each resumed activity: remembers it (weakly) as the page the
 * feed's block cells are shown on.
 */
object BlockCellHelper {
    private var resumedActivity: WeakReference<Activity>? = null

    fun onActivityResumed(activity: Activity?) {
        resumedActivity = activity?.let { WeakReference(it) }
    }
}
