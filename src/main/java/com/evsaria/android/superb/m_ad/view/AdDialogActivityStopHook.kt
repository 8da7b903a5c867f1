package com.evsaria.android.superb.m_ad.view

/**
 * What the build-time stop hook of the ad download dialogs does, called directly: their onStop
 * leaves the system stop to this hook, which runs it (callSuperOnStop).
 */
object AdDialogActivityStopHook {
    @JvmStatic
    fun onStop(activity: AdAppDownloadDialogActivity) {
        activity.callSuperOnStop()
    }

    @JvmStatic
    fun onStop(activity: AdHalfScreenDialogActivity) {
        activity.callSuperOnStop()
    }
}
