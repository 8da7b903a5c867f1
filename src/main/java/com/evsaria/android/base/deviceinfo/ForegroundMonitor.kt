/*
 * Watches every activity's lifecycle to tell when the app moves between foreground and background,
 * and to hold the app in a restricted state while only basic functions are in use. A count of
 * started activities decides each switch: a start from zero means the app came to the foreground,
 * and a stop back to zero means it went to the background. Each switch is reported as a cold or
 * hot start event and passed on to many services, helpers and soft-referenced listeners. Each
 * start also runs handleActivityLaunch. It either closes an activity that is not on the allowed
 * list and queues the privacy dialog, or turns on click interception on an allowed one. The
 * WeakHandler delivers those delayed steps back to handleMsg.
 */
package com.evsaria.android.base.deviceinfo

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Bundle
import android.os.Message
import android.util.Log
import android.view.ViewGroup
import com.bytedance.framwork.core.monitor.MonitorUtils
import com.bytedance.news.common.service.manager.ServiceManager
import com.ss.android.newmedia.redbadge.RedBadgerManager
import com.evsaria.android.apidelay.ApiDelayCallback
import com.evsaria.android.base.MainActivity
import com.evsaria.android.base.background.BackgroundSwitchHelper
import com.evsaria.android.base.fission.FissionClipboardManager
import com.evsaria.android.base.main.bottom.BottomTabManager as BaseTabEntry
import com.evsaria.android.base.privacy.PrivacyBackgroundManager
import com.evsaria.android.base.privacy.PrivacyDialogManager
import com.evsaria.android.base.push.PushLaunchHelper
import com.evsaria.android.base.test.BackgroundTestHelper
import com.evsaria.android.business_utils.applog.AppLogDebugUtil
import com.evsaria.android.business_utils.applog.AppLogEvent
import com.evsaria.android.i_account.IAccountService
import com.evsaria.android.i_detail.IDetailService
import com.evsaria.android.i_detail.fragment.IPrivacyAwareFragment
import com.evsaria.android.i_integral.IIntegralService
import com.evsaria.android.i_message.IMessageService
import com.evsaria.android.i_push.IPushUIService
import com.evsaria.android.business_utils.monitor.LaunchMonitor
import com.evsaria.android.legal.GreyModeManager
import com.evsaria.android.manager.NightModeManager
import com.evsaria.android.mi.feed.repo.IFeedListService
import com.evsaria.android.mi.publish.IPublishService
import com.evsaria.android.privacy.PrivacyDialogHelper
import com.evsaria.android.superb.i_ad.short_play.IShortPlayAdService
import com.bytedance.common.utility.collection.WeakHandler
import com.evsaria.android.uikit.InterceptClickFrameLayout
import com.evsaria.android.utils.ActivityStackManager
import com.evsaria.android.utils.ContextSupplier
import com.evsaria.android.utils.ExitLogTracker
import com.evsaria.android.utils.log.Logger
import com.evsaria.superb.i_feedui.listener.FeedJsonReceiver
import java.lang.ref.SoftReference
import java.lang.ref.WeakReference

/**
 * Being an object, all of these fields live for the whole process and are shared by every
 * activity. Activities are held only through a weak reference or looked up when needed.
 */
@SuppressLint("CI_StaticFieldLeak", "StaticFieldLeak")
object ForegroundMonitor : Application.ActivityLifecycleCallbacks, WeakHandler.IHandler {

    /**
     * Message codes for handler. Both are posted with a 300 ms delay.
     */
    private val MSG_SHOW_PRIVACY = 1000
    private val MSG_TAB_DELAY = 1001
    private val TAG = ForegroundMonitor::class.java.simpleName
    /**
     * Is true only until the first onActivityCreated, so LaunchMonitor sees a cold start just once
     * per process.
     */
    private var firstActivityCreated = true
    // Activities that may stay open while only the basic functions are in use
    private val allowedActivityNames = arrayListOf(
        "com.evsaria.android.base.MainActivity",
        "com.evsaria.superb.m_teenager.view.TeenagerFeedListActivity",
        "com.evsaria.android.base.privacy.MiniFunctionSettingActivity",
        "com.evsaria.android.webui.BrowserActivity"
    )

    /**
     * Counts activities that are started but not yet stopped, so 0 means background. Example: A
     * starts (0→1, foreground), B starts (1→2), A stops (2→1), B stops (1→0, background).
     */
    private var activityStartCount = 0
    /**
     * Looked up once, when the object is first used. It may be null, hence the safe calls.
     */
    private val accountService = ServiceManager.getService(IAccountService::class.java)
    /**
     * A value of 0 means there has been no foreground switch yet. The first switch sets it and
     * counts as the cold start.
     */
    private var coldStartTime = 0L
    private var lastForegroundTime = 0L
    private var backgroundEnterTime = 0L
    /**
     * SoftReference lets listeners be reclaimed. Cleared entries stay in the list; their get()
     * returns null and they are skipped.
     */
    private val backgroundListeners = ArrayList<SoftReference<ApiDelayCallback>>()
    private val handler = WeakHandler(this)
    /**
     * When the state is reported as not given, click interception is undone on the top activity.
     */
    private val privacyListener = object : PrivacyDialogHelper.PrivacyStateListener {
        override fun onStateChanged(isGiven: Boolean) {
            if (!isGiven) {
                resetActivityClicks()
            }
        }
    }
    /**
     * Set on resume. On pause it is cleared in place rather than set to null, so between a pause
     * and the next resume the field still holds a reference whose get() is null.
     */
    private var topActivityRef: WeakReference<Activity>? = null

    /**
     * Callers must check get() for null, since the reference may be cleared or its activity
     * collected.
     */
    fun getTopActivityRef(): WeakReference<Activity>? = topActivityRef

    override fun onActivityPaused(activity: Activity) {
        Logger.e(TAG, "${activity::class.java.simpleName} onActivityPaused")
        topActivityRef?.clear()
    }

    override fun onActivityStarted(activity: Activity) {
        Logger.e(TAG, "${activity::class.java.simpleName} onActivityStarted")
        // The check runs before the count goes up: a count of zero means no activity was visible,
        // so this start brings the app back to the foreground.
        if (activityStartCount == 0) {
            dispatchBackgroundSwitch(false, activity)
            handlePushLaunch(activity.intent)
        }
        // Runs for every start, not only the first, so each newly started activity is checked
        // against the allowed list.
        handleActivityLaunch(activity)
        activityStartCount += 1
    }

    override fun onActivityDestroyed(activity: Activity) {
        Logger.e(TAG, "${activity::class.java.simpleName} onActivityDestroyed")

    }

    override fun onActivityStopped(activity: Activity) {
        Logger.e(TAG, "${activity::class.java.simpleName} onActivityStopped")
        // The count goes down before the check, so the last stop to reach zero is the one that
        // reports background.
        activityStartCount -= 1
        if (activityStartCount == 0) {
            dispatchBackgroundSwitch(true, activity)
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        Logger.e(TAG, "${activity::class.java.simpleName} onActivityCreated")
        LaunchMonitor.onActivityCreated(isFromColdStart = firstActivityCreated)
        NightModeManager.applyNightMode(activity)
        firstActivityCreated = false

        GreyModeManager.applyToActivity(activity)
    }


    override fun onActivityResumed(activity: Activity) {
        Logger.e(TAG, "${activity::class.java.simpleName} onActivityResumed")
        topActivityRef = WeakReference(activity)
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    private fun dispatchBackgroundSwitch(isBackground: Boolean, activity: Activity) {
        Logger.e(TAG, "onAppBackgroundSwitch $isBackground")
        AppLogDebugUtil.log("background_switch", "$isBackground++${activity::class.java.simpleName}")

        if (isBackground) {
            backgroundEnterTime = System.currentTimeMillis()
        } else {
            // Only the first foreground switch in the process sees 0. Every later one is a hot
            // start.
            if (coldStartTime <= 0L) {
                coldStartTime = System.currentTimeMillis()
                lastForegroundTime = coldStartTime
                reportColdStart()
            } else {
                lastForegroundTime = System.currentTimeMillis()
                // Reads the lastForegroundTime set just above and the backgroundEnterTime from the
                // previous background switch.
                reportHotStart()
            }
        }
        if (isBackground) {
            ExitLogTracker.sendExitLog()
        }
        ServiceManager.getService(IMessageService::class.java)?.notifyBackgroundStateChanged(
            ContextSupplier.getApplicationContext(),
            isBackground)
        // A failure here is only logged, so the notifications after it still run.
        try {
            MonitorUtils.setIsBackGround(isBackground)
        } catch (throwable: Throwable) {
            AppLogDebugUtil.log("MonitorCommon_init_error", "MonitorCommon getInstance error " + Log.getStackTraceString(throwable))
        }

        accountService?.onAppBackgroundSwitch(isBackground)
        ServiceManager.getService(IDetailService::class.java)?.onAppBackgroundSwitch(isBackground)
        ServiceManager.getService(IPublishService::class.java)?.onAppBackgroundSwitch(isBackground)
        ServiceManager.getService(IFeedListService::class.java)?.onAppBackgroundSwitch(isBackground)
        // Called on both foreground and background switches, without the flag.
        ServiceManager.getService(FeedJsonReceiver::class.java)?.onFeedUpdated()
        if (isBackground) {
            BackgroundTestHelper.onEnterBackground()
        }
        FissionClipboardManager.scheduleClipboardCheck(isBackground)

        PrivacyBackgroundManager.onAppBackgroundSwitch(isBackground)
        ServiceManager.getService(IPushUIService::class.java)?.onAppBackgroundSwitch(isBackground)
        BackgroundSwitchHelper.onAppBackgroundChanged(isBackground)
        ServiceManager.getService(IIntegralService::class.java)?.onAppBackgroundSwitch(isBackground)
        ServiceManager.getService(IShortPlayAdService::class.java)?.onAppBackgroundSwitch(isBackground)
        // Background switches call onDelayStart and foreground switches call onDelayEnd, for each
        // listener still reachable.
        if (!backgroundListeners.isNullOrEmpty()) {
            for (listener in backgroundListeners) {
                if (isBackground) {
                    listener?.get()?.onDelayStart()
                } else {
                    listener?.get()?.onDelayEnd()
                }
            }
        }
        if (!isBackground) {
            // Clears the app badge count each time the app comes to the foreground.
            RedBadgerManager.inst().removeCount(ContextSupplier.getApplicationContext())
        }
    }

    /**
     * A duplicate is found by equality with the referents still alive, so adding the same listener
     * twice keeps one entry.
     */
    fun addBackgroundListener(listener: ApiDelayCallback) {
        if (hasBackgroundListener(listener)) {
            return
        }
        backgroundListeners.add(SoftReference(listener))
    }

    /**
     * Removes only the first matching entry. Cleared entries are left in the list.
     */
    fun removeBackgroundListener(listener: ApiDelayCallback) {
        if (backgroundListeners.isNullOrEmpty()) {
            return
        }
        var target: SoftReference<ApiDelayCallback>? = null
        for (listenerRef in backgroundListeners) {
            if (listenerRef.get() == listener) {
                target = listenerRef
                break
            }
        }
        if (target != null) {
            backgroundListeners.remove(target)
        }
    }

    private fun hasBackgroundListener(listener: ApiDelayCallback?): Boolean {
        if (backgroundListeners.isNullOrEmpty()) {
            return false
        }
        for (listenerRef in backgroundListeners) {
            if (listenerRef.get() == listener) {
                return true
            }
        }
        return false
    }

    private fun reportColdStart() {
        AppLogEvent
            .Builder.obtain("cold_start_up")
            .postEvent()
    }

    private fun reportHotStart() {
        // Example: background at 10_000 and foreground at 25_000 give 15_000 ms. A negative
        // difference, such as from a wall-clock change, is sent as 0.
        val duration = lastForegroundTime - backgroundEnterTime
        AppLogEvent
            .Builder.obtain("hot_start_up")
            .setExtra("back_ground_stay_duration", if (duration < 0L) 0L else duration)
            .postEvent()
    }

    /**
     * Called only on a foreground switch. Non-push launches send an enter_launch event. For a push
     * launch the flag is reset, so the next return is not counted as push again.
     */
    private fun handlePushLaunch(intent: Intent?) {
        if (!PushLaunchHelper.isLaunchFromPush()) {
            val extraParams = mapOf("launch_method" to "enter_launch")
            PushLaunchHelper.sendLaunchEvent("enter_launch", null, "launch", extraParams, false)
        } else {
            PushLaunchHelper.setLaunchFromPush(false)
        }
    }

    // In basic-function mode, only allowed activities stay open, with clicks redirected to the privacy dialog
    private fun handleActivityLaunch(activity: Activity) {
        // Does nothing unless basic-function mode is in use.
        if (!PrivacyDialogHelper.isBasicFuncUsed()) {
            return
        }
        val activityName = activity.javaClass.name ?: return
        // Matches the exact class name, so a subclass of an allowed activity is not allowed.
        if (allowedActivityNames.contains(activityName)) {
            interceptActivityClicks(activity)
            if (activity is MainActivity) {
                val bottomTabManager = BaseTabEntry.getInstance()
                // A null fragment means the tabs are not ready yet. The visibility call is retried
                // once, 300 ms later, through MSG_TAB_DELAY.
                if (bottomTabManager.currentFragment == null) {
                    handler.sendEmptyMessageDelayed(MSG_TAB_DELAY, 300)
                } else {
                    notifyDetailFragmentVisibility(false)
                }
            }
            PrivacyDialogHelper.addStateListener(privacyListener)
        } else {
            // The activity is closed first, and the dialog is posted with a delay rather than
            // shown right away.
            activity.finish()
            handler.sendEmptyMessageDelayed(MSG_SHOW_PRIVACY, 300)
        }
    }

    private fun showPrivacyDialog() {
        // If the dialog is already visible, it only logs, so repeated clicks or messages never
        // stack dialogs.
        if (PrivacyDialogManager.isDialogShowing()) {
            Log.d(TAG, "隐私弹窗正在展示，不需要重复弹出")
        } else {
            PrivacyDialogManager.showDialog()
        }
    }

    private fun interceptActivityClicks(activity: Activity) {
        // A destroyed or finishing activity is left alone.
        if (activity.isDestroyed || activity.isFinishing) {
            return
        }
        (activity.window?.decorView as? ViewGroup)?.let {
            (it.findViewWithTag("basicFunctionActivityTag") as? InterceptClickFrameLayout)?.apply {
                shouldInterceptClickEvent = true
                setOnClickListener {
                    showPrivacyDialog()
                }
                setOnLongClickListener {
                    showPrivacyDialog()
                    // Returning true consumes the long click.
                    true
                }
            }
        }
    }

    private fun resetActivityClicks() {
        // The listener is removed first, and only the activity on top of the stack is reset. Other
        // allowed activities keep their interception.
        PrivacyDialogHelper.removeStateListener(privacyListener)
        val topActivity = ActivityStackManager.getTopActivity() ?: return
        if (topActivity.isDestroyed || topActivity.isFinishing) {
            return
        }
        (topActivity.window?.decorView as? ViewGroup)?.let {
            (it.findViewWithTag("basicFunctionActivityTag") as? InterceptClickFrameLayout)?.apply {
                shouldInterceptClickEvent = false
                setOnClickListener(null)
                setOnLongClickListener(null)
            }
        }
        if (topActivity is MainActivity) {
            notifyDetailFragmentVisibility(true)
            // Cancels any pending tab retry, so it cannot call the fragment with false after this
            // call with true.
            handler.removeMessages(MSG_TAB_DELAY)
        }
    }

    /**
     * Handles the delayed messages posted by handleActivityLaunch. Unknown or null messages are
     * ignored.
     */
    override fun handleMsg(msg: Message?) {
        when (msg?.what) {
            MSG_SHOW_PRIVACY -> {
                showPrivacyDialog()
            }

            MSG_TAB_DELAY -> {
                notifyDetailFragmentVisibility(false)
            }
        }
    }

    /**
     * Only a current tab fragment that implements IPrivacyAwareFragment is notified. Any other
     * fragment, or none, is skipped.
     */
    private fun notifyDetailFragmentVisibility(shouldRefresh: Boolean) {
        val bottomTabManager = BaseTabEntry.getInstance()
        (bottomTabManager.currentFragment as? IPrivacyAwareFragment)?.onPrivacyModeChanged(shouldRefresh)
    }
}
