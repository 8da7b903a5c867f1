/*
 * Caches two user agent strings for ads: an escaped copy of the default WebView user agent, and a
 * raw user agent loaded from shared preferences or the http.agent system property. The first
 * loadUserAgent that finds no cached value registers a lifecycle listener. When an activity
 * detaches, that listener queues a task that reads the WebView user agent, caches and persists it,
 * and then removes itself, so the saved value is found by later loads.
 */
package com.evsaria.android.superb.m_ad.util

import android.app.Activity
import android.text.TextUtils
import com.evsaria.android.superb.m_ad.AdService
import com.evsaria.android.superb.m_ad.interfaces.AdActivityLifecycle
import com.evsaria.android.utils.CancelableTaskManager
import com.evsaria.android.utils.ContextSupplier
import com.evsaria.android.utils.UserAgentUtil
import com.evsaria.android.utils.data.sp.SharedPreferencesUtil

object UserAgentHelper {

    @Volatile
    private var userAgent: String? = null
    @Volatile
    private var escapedUserAgent = ""
    private var listener: AdActivityLifecycle? = null

    fun getEscapedUserAgent(): String {
        if (TextUtils.isEmpty(escapedUserAgent)) {
            val defaultUserAgent = UserAgentUtil.getDefaultWebViewUserAgent(AdService.application) ?: ""
            val userAgent = StringBuilder()
            val length = defaultUserAgent.length
            var codePoint: Int
            for (i in 0 until length) {
                codePoint = defaultUserAgent[i].toInt()
                if (codePoint > 31 && codePoint < 127) {
                    userAgent.append(codePoint.toChar())
                } else {
                    userAgent.append(String.format("\\u%04x", codePoint))
                }
            }
            escapedUserAgent = userAgent.toString()
        }
        return escapedUserAgent
    }

    fun loadUserAgent(): String? {
        // An empty cache is filled from preferences, then from the system property; a thrown error
        // leaves the value as it was.
        if (TextUtils.isEmpty(userAgent)) {
            userAgent = SharedPreferencesUtil.getString(UA_SP_NAME, UA_SP_KEY, null)
            if (TextUtils.isEmpty(userAgent)) {
                try {
                    userAgent = System.getProperty("http.agent")
                } catch (throwable: Throwable) {
                    //ignore
                }

            }
            // Runs on every cache miss, but registerListener returns early while a listener is
            // registered.
            registerListener()
        }
        return userAgent
    }

    private fun registerListener() {
        if (listener != null) return
        listener = UserAgentActivityListener()
        listener?.let { ActivityLifecycleTracker.adListeners.add(it) }
    }

    private object UserAgentSaveTask : Runnable {

        override fun run() {
            // The top activity is preferred; the application context is used when there is none.
            val activity = ContextSupplier.getTopActivity()
            val webUA: String? = UserAgentUtil.getDefaultWebViewUserAgent(
                    activity
                            ?: ContextSupplier.getApplicationContext())
            // An empty WebView user agent keeps the cached value; whatever non-null value is
            // cached is then persisted.
            if (!TextUtils.isEmpty(webUA)) {
                UserAgentHelper.userAgent = webUA
            }
            userAgent?.let { SharedPreferencesUtil.putString(UA_SP_NAME, UA_SP_KEY, it) }
        }
    }

    private class UserAgentActivityListener : AdActivityLifecycle {

        override fun attachActivity(activity: Activity) {
        }

        override fun detachActivity(activity: Activity) {
            // The save is queued on the task manager rather than run during the detach callback.
            CancelableTaskManager.inst().commit(3, UserAgentSaveTask)
            // Unregistering and clearing the listener lets a later cache miss in loadUserAgent
            // register a new one.
            ActivityLifecycleTracker.adListeners.remove(listener)
            listener = null
        }

        override fun onResume() {
        }

        override fun onPause() {
        }
    }

    const val UA_SP_NAME = "sp_name_ad_user_agent"
    const val UA_SP_KEY = "sp_key_ad_user_agent"
}
