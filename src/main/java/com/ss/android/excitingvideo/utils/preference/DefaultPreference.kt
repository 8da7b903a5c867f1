/*
 * Every call looks up the app context through ServiceLocator anew, so reads and writes start
 * working once IAppContext is registered, with no init step.
 */
package com.ss.android.excitingvideo.utils.preference

import android.content.Context
import com.bytedance.android.ad.rewarded.service.ServiceLocator
import com.ss.android.excitingvideo.IAppContext

/** The SDK's own key-value store (SharedPreferences "exciting_video_sdk"); no-ops before the context is set. */
object DefaultPreference {
    private const val NAME = "exciting_video_sdk"

    private fun prefs() = ServiceLocator.get(IAppContext::class.java)?.context
        ?.getSharedPreferences(NAME, Context.MODE_PRIVATE)

    @JvmStatic
    fun saveString(key: String, value: String?) {
        // apply saves to disk asynchronously, and a getString right after still sees the new value
        // in memory.
        prefs()?.edit()?.putString(key, value)?.apply()
    }

    @JvmStatic
    fun getString(key: String, defValue: String?): String? = prefs()?.getString(key, defValue) ?: defValue
}
