/*
 * Keeps two counters in a preference file of its own and logs them as app events; without an
 * application context every call does nothing.
 */
package com.evsaria.android.safemode

import android.content.Context
import com.evsaria.android.business_utils.applog.AppLogEvent
import com.evsaria.android.utils.ContextSupplier

/** Counts the starts that offered safe mode and reports the normal starts that follow. */
object SafeModeRecorder {
    private const val SP_NAME = "safe_mode_record"
    private const val KEY_TRIGGERED = "triggered_count"
    private const val KEY_NORMAL = "normal_launch_count"

    fun onSafeModeTriggered() {
        val sp = prefs() ?: return
        sp.edit().putInt(KEY_TRIGGERED, sp.getInt(KEY_TRIGGERED, 0) + 1).apply()
        // The crash count is read from CrashHandlerHolder at the moment this runs.
        AppLogEvent.Builder.obtain("safe_mode_triggered").setExtra("crash_count", CrashHandlerHolder.crashCount()).postEvent()
    }

    fun onNormalLaunch() {
        val sp = prefs() ?: return
        sp.edit().putInt(KEY_NORMAL, sp.getInt(KEY_NORMAL, 0) + 1).apply()
    }

    fun reportNormalLaunch() {
        val sp = prefs() ?: return
        // Both counters are reported as they stand and are not reset, so they keep growing across
        // starts.
        AppLogEvent.Builder.obtain("safe_mode_normal_launch")
            .setExtra("triggered_count", sp.getInt(KEY_TRIGGERED, 0))
            .setExtra("normal_launch_count", sp.getInt(KEY_NORMAL, 0))
            .postEvent()
    }

    /**
     * Looked up anew on each call, so the file is used as soon as a context exists.
     */
    private fun prefs() = ContextSupplier.applicationContext?.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
}
