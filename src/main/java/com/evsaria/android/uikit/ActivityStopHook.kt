package com.evsaria.android.uikit

/**
 * The onStop of VideoDownloadProgressActivity goes through here (the place where stop-time hooks
 * are woven in); it ends in the activity's own super.onStop.
 */
object ActivityStopHook {
    @JvmStatic
    fun onStop(activity: VideoDownloadProgressActivity) {
        activity.onStopSuper()
    }
}
