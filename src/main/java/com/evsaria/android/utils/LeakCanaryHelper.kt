/*
 * Tracks destroyed Activities through weak references and reports which ones the garbage collector
 * has not reclaimed. install registers one lifecycle callback that appends to a shared list, and
 * findRetained prunes cleared references and returns the class names of the survivors, logging
 * each. Every read and change of the list happens under this object's monitor.
 */
package com.evsaria.android.utils

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.evsaria.android.utils.log.Logger
import java.lang.ref.WeakReference

/**
 * Developer leak check (debug channels with bds_developer_leak_canary on): keeps a weak reference
 * to each destroyed Activity; findRetained() collects garbage and names those still reachable.
 */
object LeakCanaryHelper {
    private val destroyed = ArrayList<WeakReference<Activity>>()
    @Volatile
    private var installed = false

    @Synchronized
    fun install(application: Application) {
        // The flag means a repeated install registers no second callback, so each destroy is
        // recorded once.
        if (installed) return
        installed = true
        application.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityDestroyed(activity: Activity) {
                // The add takes the same monitor as findRetained, so the list is never read while
                // it is being changed.
                synchronized(this@LeakCanaryHelper) { destroyed.add(WeakReference(activity)) }
            }
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityResumed(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        })
    }

    fun findRetained(): List<String> {
        // gc() is only a request, so an Activity still listed may simply not have been collected
        // yet.
        Runtime.getRuntime().gc()
        val retained = synchronized(this) {
            // Pruning cleared entries keeps the list from growing with every destroy; names are
            // copied inside the lock so the logging runs outside it.
            destroyed.removeAll { it.get() == null }
            destroyed.mapNotNull { it.get()?.javaClass?.name }
        }
        retained.forEach { Logger.w("LeakCanaryHelper", "retained after destroy: $it") }
        return retained
    }
}
