package com.evsaria.android.m_account.view.third

/**
 * DYAuthorizeActivity.onStop goes through here (a hook point for stop-time work); the page's own
 * stop runs in handleStop.
 */
object DYAuthorizeStopHelper {
    @JvmStatic
    fun onStop(activity: DYAuthorizeActivity) {
        activity.handleStop()
    }
}
