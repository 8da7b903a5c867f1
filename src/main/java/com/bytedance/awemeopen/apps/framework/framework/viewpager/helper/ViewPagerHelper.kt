package com.bytedance.awemeopen.apps.framework.framework.viewpager.helper

import android.app.Activity

/**
 * The hot feed's first successful load is when the user "enters" the feed; the time of that
 * entry is kept per user so the host can ask when the enter toast was last shown.
 */
object ViewPagerHelper {

    private val lastEnterTimes = HashMap<String, Long>()

    /** Key the entries are kept under while no user is named. */
    private const val ANONYMOUS = ""

    @JvmStatic
    fun onInitialDataLoaded(activity: Activity?) {
        if (activity == null || activity.isFinishing) return
        synchronized(lastEnterTimes) { lastEnterTimes[ANONYMOUS] = System.currentTimeMillis() }
    }

    /** The last entry seen for this user (or for no named user), else -1. */
    @JvmStatic
    fun getLastShowEnterToastTime(openId: String): Long {
        return synchronized(lastEnterTimes) { lastEnterTimes[openId] ?: lastEnterTimes[ANONYMOUS] ?: -1L }
    }
}
