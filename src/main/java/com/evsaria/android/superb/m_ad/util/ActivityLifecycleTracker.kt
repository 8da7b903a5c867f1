/*
 * Tracks activity lifecycle across the whole app. registerLifecycleCallbacks installs a single
 * LifecycleDispatcher on the Application. The dispatcher updates the shared state: the
 * started-activity count, the foreground and paused flags, and the pause and stop times. It then
 * notifies adListeners when the app moves between foreground and background, and when an
 * AdSplashHost activity is created or destroyed. Finally it forwards every callback to each entry
 * in lifecycleCallbacks. It also records when a mini app was last closed, which
 * isRecentlyClosedMiniApp checks against a 1000 ms window. Every method first lets PatchProxy take
 * the call and returns early when it reports isSupported.
 */
package com.evsaria.android.superb.m_ad.util

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.os.SystemClock
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.evsaria.android.superb.i_ad.interfaces.AdSplashHost
import com.evsaria.android.superb.m_ad.AdService
import com.evsaria.android.superb.m_ad.interfaces.AdActivityLifecycle
import java.util.concurrent.CopyOnWriteArraySet
import kotlin.math.abs

object ActivityLifecycleTracker {
    @JvmField
    var quickRedirect: ChangeQuickRedirect? = null

    /**
     * Both timestamps come from SystemClock.uptimeMillis(), so compare them only with that clock,
     * not with wall-clock time.
     */
    var pausedTime: Long = 0   // 最近一次Activity pause的时间
        private set
    var stoppedTime: Long = 0  // app退后台的时间
        private set
    var isPaused = false // 是否处于paused状态
        private set
    /**
     * Goes up in onActivityStarted and down in onActivityStopped. Example: A starts (1,
     * foreground), B starts (2), A stops (1, still foreground), B stops (0, background).
     */
    var startedCount = 0 //程序active的界面个数,为0说明退后台
        private set

    var isForeground = false //是否在前台
        private set


    private var miniAppClosedTime: Long = 0  //最后一个小程序被关闭的时间

    /**
     * Being a set, adding the same listener twice keeps only one copy.
     */
    val adListeners: MutableSet<AdActivityLifecycle> = CopyOnWriteArraySet() //广告内部的前后台监听

    val lifecycleCallbacks: MutableSet<Application.ActivityLifecycleCallbacks> = CopyOnWriteArraySet()  //转发Activity生命周期的回调
    private var callbacksRegistered = false

    fun registerLifecycleCallbacks(application: Application) {
        if (PatchProxy.proxy(arrayOf(application), this, quickRedirect, false, 26415).isSupported) return
        // Repeated calls return here, so each lifecycle event is dispatched only once per
        // activity.
        if (callbacksRegistered) return

        callbacksRegistered = true

        application.registerActivityLifecycleCallbacks(LifecycleDispatcher())
    }
    class LifecycleDispatcher : Application.ActivityLifecycleCallbacks {
        companion object {
            @JvmField
            var quickRedirect: ChangeQuickRedirect? = null
        }


        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            if (PatchProxy.proxy(arrayOf(activity, savedInstanceState), this, quickRedirect, false, 26407).isSupported) return

            // This runs on every activity creation, before any listener is notified.
            AdService.ensureInit()
            // For a splash host, ad listeners get onResume when the activity is created and
            // onPause when it is destroyed (see onActivityDestroyed), not on the activity's own
            // resume and pause.
            if (activity is AdSplashHost) {
                // The loop walks a snapshot copy, so a listener added or removed during dispatch
                // only affects later callbacks.
                for (adListener in ArrayList(adListeners)) {
                    adListener.onResume()
                }
            }
            for (adStatusListener: Application.ActivityLifecycleCallbacks in ArrayList(
                lifecycleCallbacks)) {
                adStatusListener.onActivityCreated(activity, savedInstanceState)
            }
        }

        override fun onActivityStarted(activity: Activity) {
            if (PatchProxy.proxy(arrayOf(activity), this, quickRedirect, false, 26408).isSupported) return

            startedCount++
            if (startedCount == 1) {
                isForeground = true
                for (adListener in ArrayList(adListeners)) {
                    // attachActivity receives the activity that brought the app forward.
                    adListener.attachActivity(activity)
                }
            }
            for (adStatusListener: Application.ActivityLifecycleCallbacks in ArrayList(
                lifecycleCallbacks)) {
                adStatusListener.onActivityStarted(activity)
            }
        }

        override fun onActivityResumed(activity: Activity) {
            if (PatchProxy.proxy(arrayOf(activity), this, quickRedirect, false, 26411).isSupported) return

            isPaused = false
            for (adStatusListener: Application.ActivityLifecycleCallbacks in ArrayList(
                lifecycleCallbacks)) {
                adStatusListener.onActivityResumed(activity)
            }
        }

        override fun onActivityPaused(activity: Activity) {
            if (PatchProxy.proxy(arrayOf(activity), this, quickRedirect, false, 26412).isSupported) return

            isPaused = true
            // This updates on every pause, including moving between the app's own activities, so
            // it does not mean the app went to the background; stoppedTime does.
            pausedTime = SystemClock.uptimeMillis()
            for (adStatusListener: Application.ActivityLifecycleCallbacks in ArrayList(
                lifecycleCallbacks)) {
                adStatusListener.onActivityPaused(activity)
            }
        }

        override fun onActivityStopped(activity: Activity) {
            if (PatchProxy.proxy(arrayOf(activity), this, quickRedirect, false, 26410).isSupported) return

            startedCount--
            if (startedCount == 0) {
                isForeground = false
                stoppedTime = SystemClock.uptimeMillis()
                for (adListener in ArrayList(adListeners)) {
                    // detachActivity receives the last activity to stop.
                    adListener.detachActivity(activity)
                }
            }
            for (adStatusListener: Application.ActivityLifecycleCallbacks in ArrayList(
                lifecycleCallbacks)) {
                adStatusListener.onActivityStopped(activity)
            }
        }

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
            if (PatchProxy.proxy(arrayOf(activity, outState), this, quickRedirect, false, 26413).isSupported) return

            for (adStatusListener: Application.ActivityLifecycleCallbacks in ArrayList(
                lifecycleCallbacks)) {
                adStatusListener.onActivitySaveInstanceState(activity, outState)
            }
        }

        override fun onActivityDestroyed(activity: Activity) {
            if (PatchProxy.proxy(arrayOf(activity), this, quickRedirect, false, 26409).isSupported) return

            if (activity is AdSplashHost) {
                for (adListener in ArrayList(adListeners)) {
                    adListener.onPause()
                }
            }
            for (adStatusListener: Application.ActivityLifecycleCallbacks in ArrayList(
                lifecycleCallbacks)) {
                adStatusListener.onActivityDestroyed(activity)
            }
        }
    }

    fun onMiniAppLifecycle(miniAppLifecycle: String) {
        if (PatchProxy.proxy(arrayOf(miniAppLifecycle), this, quickRedirect, false, 26416).isSupported) return

        // Only the exact value "close" is recorded; every other lifecycle string is ignored.
        if (miniAppLifecycle == "close") {
            miniAppClosedTime = SystemClock.uptimeMillis()
        }
    }

    // 1秒内是否刚关闭过小程序
    val isRecentlyClosedMiniApp: Boolean
        get() {
            val proxy = PatchProxy.proxy(arrayOf<Any?>(), this, quickRedirect, false, 26414)
            // Example: a close at 50000 checked at 50600 gives 600, so true; checked at 51000 it
            // gives 1000, which is not below 1000, so false. abs makes the order of the two times
            // irrelevant.
            return if (proxy.isSupported) proxy.result as Boolean else abs(SystemClock.uptimeMillis() - miniAppClosedTime) < 1000
        }
}
