/*
 * Tracks whether the app has any started activity by counting start and stop callbacks, and queues
 * each foreground change to the registered listeners on ThreadDispatcher. The most recently
 * resumed activity is held only weakly.
 */
package com.bytedance.upc.common.activity

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.bytedance.upc.common.thread.ThreadDispatcher
import java.lang.ref.WeakReference

internal object ForegroundTracker : Application.ActivityLifecycleCallbacks {
    private var startedCount = 0
    /**
     * Starts true, so the first activity start after launch sends no notification.
     */
    private var foreground: Boolean = true
    private var currentActivity: WeakReference<Activity?>? = null
    private val listeners by lazy { mutableListOf<(Boolean) -> Unit>() }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
    }

    override fun onActivityStarted(activity: Activity) {
        startedCount++
        if (!foreground) {
            foreground = true
            notifyForegroundChanged()
        }

    }

    override fun onActivityResumed(activity: Activity) {
        currentActivity = WeakReference(activity)
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityStopped(activity: Activity) {
        // Reaching zero or below marks the app as background; for example, with two started
        // activities, both must stop before listeners are told.
        startedCount--
        if (startedCount <= 0) {
            foreground = false
            notifyForegroundChanged()
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {

    }

    override fun onActivityDestroyed(activity: Activity) {

    }

    private fun notifyForegroundChanged() {
        // Listeners receive true when the app moves to the background and false when it returns;
        // the first listener that throws stops the rest.
        val background = !foreground
        ThreadDispatcher.execute {
            try {
                listeners.forEach {
                    it.invoke(background)
                }
            } catch (ignored: Throwable) {

            }
        }
    }
}
