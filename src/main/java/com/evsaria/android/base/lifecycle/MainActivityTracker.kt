package com.evsaria.android.base.lifecycle

import android.app.Activity
import android.os.SystemClock
import com.evsaria.android.base.R
import com.evsaria.android.uikit.base.ToastManager
import java.lang.ref.WeakReference

/**
 * Keeps the one live main screen. A second MainActivity started while one is registered finishes
 * itself. Back on the main screen (when nothing inside it takes it) asks for a second press
 * within EXIT_INTERVAL_MS, then finishes the screen.
 */
object MainActivityTracker {
    private const val EXIT_INTERVAL_MS = 2000L

    private var activityRef: WeakReference<Activity>? = null
    private var lastBackPressTime = 0L

    fun register(activity: Activity) {
        activityRef = WeakReference(activity)
    }

    fun unregister() {
        activityRef = null
    }

    /** The registered main screen while it is neither finishing nor destroyed, else null. */
    fun getLiveInstance(): Activity? {
        val activity = activityRef?.get() ?: return null
        if (activity.isFinishing || activity.isDestroyed) return null
        return activity
    }

    fun onBackPressed() {
        val activity = getLiveInstance() ?: return
        val now = SystemClock.elapsedRealtime()
        if (lastBackPressTime != 0L && now - lastBackPressTime <= EXIT_INTERVAL_MS) {
            lastBackPressTime = 0L
            activity.finish()
        } else {
            lastBackPressTime = now
            ToastManager.showSystemToast(activity, R.string.main_press_back_again_to_exit)
        }
    }

    /** Forgets the pending first back press. */
    fun clear() {
        lastBackPressTime = 0L
    }
}
