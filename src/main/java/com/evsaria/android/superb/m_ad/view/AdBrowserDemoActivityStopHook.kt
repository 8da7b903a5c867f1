package com.evsaria.android.superb.m_ad.view

/** Lifecycle relay of the ad browser demo: its onStop goes on to the activity's own (the twin that calls super.onStop). */
object AdBrowserDemoActivityStopHook {
    @JvmStatic
    fun onActivityStop(activity: AdBrowserDemoActivity) {
        activity.`AdBrowserDemoActivity__onStop$___twin___`()
    }
}
