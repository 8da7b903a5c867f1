package com.evsaria.android.m_push

import android.app.Activity
import android.app.Application
import android.util.Log
import com.bytedance.push.b_2
import com.bytedance.push.utils.Logger
import com.evsaria.android.i_push.IPushService
import com.evsaria.android.i_push.PushDependency
import com.evsaria.android.m_push.a.PushPreferences
import com.evsaria.android.utils.AppUtils
import org.json.JSONObject

object PushService : IPushService {
    private const val TAG = "PushService"
    private var pushDepend: PushDependency? = null

    @JvmStatic
    val inst: PushService
        get() = this

    /**
     * This is true only when a dependency is set and its isPushEnabled is false. Before init, every
     * guarded call goes ahead.
     */
    private fun pushFunctionDisable(): Boolean {
        val pushDepend = pushDepend
        return pushDepend != null && !pushDepend.isPushEnabled()
    }

    override fun init(isBasicFunctionMode: Boolean, application: Application, depend: PushDependency) {
        this.pushDepend = depend
        // The flag is only logged; both initializers run in either mode.
        if (isBasicFunctionMode) {
            Log.d(TAG, "basicFunctionMode disable push init function")
        }
        PushInitializer.init(application, depend)
        RedBadgeInitializer.init(application, depend)
    }

    override fun start(did: String, iid: String, clientUdId: String, extras: Map<String, String>?) {
        if (pushFunctionDisable()) {
            // 基本功能模式禁用动态push
            Log.d(TAG, "basicFunctionMode disable push start function")
            return
        }
        PushInitializer.start(did, iid, clientUdId, extras)
        // Passing null settings applies the badge without a settings payload; updateSettings
        // passes the real one.
        RedBadgeInitializer.applyDesktopRedBadge(null)
    }

    override fun updateSettings(settings: JSONObject) {
        if (pushFunctionDisable()) {
            // 基本功能模式禁用动态push
            Log.d(TAG, "basicFunctionMode disable push updateSettings function")
            return
        }
        PushInitializer.updateSettings(settings)
        RedBadgeInitializer.applyDesktopRedBadge(settings)
    }

    private val requestCallbacks = arrayListOf<(Boolean) -> Unit>()
    private var isRequesting = false
    /**
     * When the guard returns early, the callback is never invoked. Otherwise it is called exactly
     * once: at once when the permission is held or needRetry is false, else with the answer of the
     * polling below (a request made while it polls waits for the same answer).
     */
    override fun requestNotificationPermission(needRetry: Boolean, callback: (Boolean) -> Unit) {
        if (pushFunctionDisable()) {
            // 基本功能模式禁用动态push
            Log.d(TAG, "basicFunctionMode disable push requestNotificationPermission function")
            return
        }
        if (b_2.a().d()) {
            callback(true)
            return
        }
        if (!needRetry) {
            callback(false)
            return
        }
        requestCallbacks.add(callback)
        if (!isRequesting) {
            isRequesting = true
            // The system prompt may still be up: checks 3 more times, a second apart.
            requestNotificationPermissionInner(3, 1000L)
        }
    }

    /**
     * This polls the permission up to retryCount more times, delayMillis apart. For example,
     * retryCount 3 means at most 4 checks. Every registered callback gets the final answer once,
     * and isRequesting is cleared either way.
     */
    private fun requestNotificationPermissionInner(retryCount: Int, delayMillis: Long) {
        if (pushFunctionDisable()) {
            // 基本功能模式禁用动态push
            Log.d(TAG, "basicFunctionMode disable push requestNotificationPermissionInner function")
            return
        }
        val hasPermission = b_2.a().c()
        Logger.d(TAG, "requestNotificationPermissionInner: $hasPermission")
        if (hasPermission) {
            // A granted permission is stored before the callbacks run.
            PushPreferences.setRequestNotificationPermission(true)
            isRequesting = false
            requestCallbacks.forEach { it(true) }
            requestCallbacks.clear()
            return
        }
        if (retryCount > 0) {
            AppUtils.postDelayed(delayMillis) {
                requestNotificationPermissionInner(retryCount - 1, delayMillis)
            }
            return
        }
        isRequesting = false
        requestCallbacks.forEach { it(false) }
        requestCallbacks.clear()
    }

    override fun notifyActivityOnResume(activity: Activity) {
        if (pushFunctionDisable()) {
            // 基本功能模式禁用动态push
            Log.d(TAG, "basicFunctionMode disable push notifyActivityOnResume function")
            return
        }
        RedBadgeInitializer.onRedBadgeResume(activity)
    }

    override fun notifyActivityOnPause(activity: Activity) {
        if (pushFunctionDisable()) {
            // 基本功能模式禁用动态push
            Log.d(TAG, "basicFunctionMode disable push notifyActivityOnPause function")
            return
        }
        RedBadgeInitializer.onRedBadgePause(activity)
    }
}
