/*
 * Measures, per Activity class, the uptime milliseconds from onActivityCreated to the next
 * onActivityResumed. Creation times are keyed by the instance's identity hash; the first resume
 * removes that entry and stores the gap under the class name, where getCreateToResume reads it.
 */
package com.evsaria.android.utils

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.os.SystemClock
import java.util.concurrent.ConcurrentHashMap

/** Times how long each Activity takes from create to its first resume (ms, by class name). */
object PerformanceMonitor {
    private val createdAt = ConcurrentHashMap<Int, Long>()
    private val firstResume = ConcurrentHashMap<String, Long>()
    @Volatile
    private var started = false

    @Synchronized
    fun init(application: Application) {
        if (started) return
        started = true
        application.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                createdAt[System.identityHashCode(activity)] = SystemClock.uptimeMillis()
            }
            override fun onActivityResumed(activity: Activity) {
                // Because the entry is removed, only the first resume after create is timed; later
                // resumes find nothing and return.
                val start = createdAt.remove(System.identityHashCode(activity)) ?: return
                // A later instance of the same class overwrites the value, so a second launch
                // taking 180 ms replaces an earlier 420 ms.
                firstResume[activity.javaClass.name] = SystemClock.uptimeMillis() - start
            }
            override fun onActivityDestroyed(activity: Activity) {
                // Drops the start time of an Activity destroyed before it ever resumed, so the map
                // does not keep it.
                createdAt.remove(System.identityHashCode(activity))
            }
            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        })
    }

    /**
     * -1 means no instance of that class has reached a first resume since init.
     */
    fun getCreateToResume(activityClass: String): Long = firstResume[activityClass] ?: -1L
}
