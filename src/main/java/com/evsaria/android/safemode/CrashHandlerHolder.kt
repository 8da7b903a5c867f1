package com.evsaria.android.safemode

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Handler
import android.os.Looper
import android.os.Process
import android.os.SystemClock
import com.bytedance.router.SmartRouter
import com.evsaria.android.utils.ContextSupplier

/**
 * Safe-mode bookkeeping of the start. A crash within [LAUNCH_WINDOW_MS] of a cold start counts as a
 * launch crash; after [CRASH_LIMIT] such starts in a row the app offers safe mode (SafeModeService
 * shows SafeModeActivity). A start that outlives the window clears the count. Choosing safe mode is
 * remembered, and SafeModeApplication then skips the normal start (SuperbApplication).
 */
object CrashHandlerHolder {
    const val CRASH_LIMIT = 3
    const val LAUNCH_WINDOW_MS = 10_000L
    const val LAUNCH_STATE_STARTING = -1
    private const val SP_NAME = "safe_mode"
    private const val KEY_CRASH_COUNT = "launch_crash_count"
    private const val KEY_IN_SAFE_MODE = "in_safe_mode"

    /** The crash handler that the crash SDK's plugin (SafeModePlugin) hands crashes to. */
    @JvmField
    val handler = LaunchCrashHandler()

    @Volatile
    private var prefs: SharedPreferences? = null
    @Volatile
    private var launchStartAt = 0L
    @Volatile
    var launchState = 0
        private set
    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    fun init() {
        val context = ContextSupplier.applicationContext ?: return
        prefs = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
    }

    /** Opens the launch window; a start that is still alive at its end clears the crash count. */
    fun markLaunchStart() {
        launchStartAt = SystemClock.elapsedRealtime()
        mainHandler.postDelayed({ prefs()?.edit()?.putInt(KEY_CRASH_COUNT, 0)?.apply() }, LAUNCH_WINDOW_MS)
    }

    fun setLaunchState(state: Int) {
        launchState = state
    }

    fun crashCount(): Int = prefs()?.getInt(KEY_CRASH_COUNT, 0) ?: 0

    /** [CRASH_LIMIT] starts in a row crashed within the launch window. */
    fun isSafeModeTriggered(): Boolean = crashCount() >= CRASH_LIMIT

    /** Whether the safe-mode screen is to be shown: after repeated launch crashes, or, with [alsoInSafeMode], while in safe mode. */
    fun shouldEnterSafeMode(alsoInSafeMode: Boolean): Boolean =
        isSafeModeTriggered() || (alsoInSafeMode && isInSafeMode(false))

    /** Whether the user chose safe mode; [leave] also leaves it. */
    fun isInSafeMode(leave: Boolean): Boolean {
        val sp = prefs() ?: return false
        val inSafeMode = sp.getBoolean(KEY_IN_SAFE_MODE, false)
        if (leave && inSafeMode) {
            sp.edit().putBoolean(KEY_IN_SAFE_MODE, false).commit()
        }
        return inSafeMode
    }

    /** The user chose safe mode: remembered, the count cleared, and the app restarted into it. */
    fun enterSafeMode() {
        prefs()?.edit()?.putBoolean(KEY_IN_SAFE_MODE, true)?.putInt(KEY_CRASH_COUNT, 0)?.commit()
        delayRestart(0)
    }

    /** The user declined: the count is cleared and safe mode left. */
    fun dismiss() {
        prefs()?.edit()?.putBoolean(KEY_IN_SAFE_MODE, false)?.putInt(KEY_CRASH_COUNT, 0)?.commit()
    }

    /** Starts the launcher Activity anew after [delayMs] and ends this process. */
    fun delayRestart(delayMs: Long) {
        val context = ContextSupplier.applicationContext ?: return
        mainHandler.postDelayed({
            val intent = context.packageManager.getLaunchIntentForPackage(context.packageName)
            if (intent != null) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                context.startActivity(intent)
            }
            Process.killProcess(Process.myPid())
        }, delayMs)
    }

    /** Opens the feedback list, where the user can report the crashes. */
    fun sendFeedback() {
        val context = ContextSupplier.applicationContext ?: return
        SmartRouter.buildRoute(context, "//user/feedback").withParam("enter_from", "safe_mode").open()
    }

    internal fun onCrash() {
        if (launchStartAt == 0L || SystemClock.elapsedRealtime() - launchStartAt > LAUNCH_WINDOW_MS) {
            return
        }
        val sp = prefs() ?: return
        sp.edit().putInt(KEY_CRASH_COUNT, sp.getInt(KEY_CRASH_COUNT, 0) + 1).commit()
    }

    private fun prefs(): SharedPreferences? {
        if (prefs == null) {
            init()
        }
        return prefs
    }

    /** Counts launch crashes; returns false so that the crash goes on to the other handlers. */
    class LaunchCrashHandler {
        @Volatile
        private var crashType = 0

        fun setCrashType(type: Int) {
            crashType = type
        }

        fun getCrashType(): Int = crashType

        fun handleCrash(throwable: Throwable?): Boolean {
            onCrash()
            return false
        }
    }
}
