/*
 * Counts started activities through lifecycle callbacks. A change from 0 to 1 calls onForeground
 * on every listener, and a change down to 0 calls onBackground. A weak reference keeps the latest
 * created or resumed activity, and it is cleared only when that same activity is destroyed. The
 * callbacks are registered lazily, by the first addForegroundListener or getTopActivity call, so
 * activities started before then are not counted.
 */
package com.bytedance.awemeopen.apps.framework.utils

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.bytedance.awemeopen.infra.base.application.ApplicationHolder
import java.lang.ref.WeakReference
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Tracks the host's activities: the top (last resumed) activity, and foreground/background
 * changes (the first activity started / the last one stopped). It registers its callbacks on the
 * SDK's Application the first time it is used after the SDK is started.
 */
object ActivityTracker {

    interface ForegroundListener {
        fun onForeground()
        fun onBackground()
    }

    private val listeners = CopyOnWriteArrayList<ForegroundListener>()
    private var topActivity: WeakReference<Activity>? = null
    /**
     * This never goes below zero, because the decrement is guarded.
     */
    private var startedCount = 0
    private var registered = false

    private val callbacks = object : Application.ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            // Setting the reference on create lets an activity be found before it reaches resume.
            topActivity = WeakReference(activity)
        }

        override fun onActivityStarted(activity: Activity) {
            // Reaching 1 here means this is the first started activity, so the app has come to the
            // foreground.
            startedCount++
            if (startedCount == 1) listeners.forEach { it.onForeground() }
        }

        override fun onActivityResumed(activity: Activity) {
            topActivity = WeakReference(activity)
        }

        override fun onActivityPaused(activity: Activity) {}

        override fun onActivityStopped(activity: Activity) {
            // A stop for an activity started before registration leaves the count at 0 instead of
            // going negative.
            if (startedCount > 0) startedCount--
            if (startedCount == 0) listeners.forEach { it.onBackground() }
        }

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

        override fun onActivityDestroyed(activity: Activity) {
            // Identity comparison clears the reference only when the tracked activity itself is
            // destroyed.
            if (topActivity?.get() === activity) topActivity = null
        }
    }

    /**
     * Synchronized so that two threads cannot register the callbacks twice.
     */
    @Synchronized
    private fun ensureRegistered() {
        if (registered) return
        val app = try {
            ApplicationHolder.getApplication()
        } catch (e: IllegalStateException) {
            return
        }
        app.registerActivityLifecycleCallbacks(callbacks)
        registered = true
    }

    @JvmStatic
    fun addForegroundListener(listener: ForegroundListener) {
        ensureRegistered()
        // Each listener is kept only once. The copy-on-write list lets a listener remove itself
        // while listeners are being called.
        if (!listeners.contains(listener)) listeners.add(listener)
    }

    @JvmStatic
    fun removeForegroundListener(listener: ForegroundListener) {
        listeners.remove(listener)
    }

    @JvmStatic
    fun getTopActivity(): Activity? {
        ensureRegistered()
        return topActivity?.get()
    }
}
