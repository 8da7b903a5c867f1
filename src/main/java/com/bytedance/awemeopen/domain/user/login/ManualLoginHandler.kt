/*
 * Starts a user-started login through LoginHelper.loginWithMethods with a LoginSession's handlers,
 * queuing each caller's error callback. When the flow reports a result, the session's onLoginError
 * hook runs, the in-progress flag is cleared, and each queued callback receives an exception built
 * from the message before the queue is emptied. Each call starts its own login, even while another
 * is in progress.
 */
package com.bytedance.awemeopen.domain.user.login

import com.bytedance.awemeopen.bizmodels.user.LoginSession as LoginConfig
import com.bytedance.awemeopen.bizmodels.user.LoginErrorCallback
import com.bytedance.awemeopen.bizmodels.user.LoginMethod
import com.bytedance.awemeopen.infra.base.log.AoLog

class ManualLoginHandler(private val loginHelper: LoginHelper) {

    @Volatile
    private var isManualLoggingIn = false
    /**
     * A set, so one callback instance is queued once; a null entry can be added and is skipped on
     * dispatch.
     */
    private val pendingCallbacks = hashSetOf<LoginErrorCallback?>()

    fun login(loginConfig: LoginConfig, callback: LoginErrorCallback?) {
        AoLog.d("AosLogin", "--------------invoke login(),loginSource:${loginConfig.loginSource}--------------")

        // Without an activity, only this call's callback is told; nothing is queued or started.
        if (loginConfig.activity == null) {
            callback?.onError(RuntimeException("activity is null"))
            return
        } else {
            AoLog.d("AosLogin", "login(),addManualLoginCallbacks()")
            addCallback(callback)
        }

        isManualLoggingIn = true
        AoLog.d("AosLogin", "login(),isManualLoggingIn=true")

        loginHelper.loginWithMethods(
            activity = loginConfig.activity!!,
            loginSource = loginConfig.loginSource,
            loginHandler = loginConfig.loginHandler,
            thirdPartyHandler = loginConfig.thirdPartyHandler,
            authHandler = loginConfig.authHandler,
            callback = object : LoginCallback {
                // Each result is passed to queued callbacks as an exception, whatever errorCode
                // says; a null message becomes an empty one.
                override fun onLoginResult(loginMethod: LoginMethod, errorCode: Int, errorMsg: String?) {
                    loginConfig.onLoginError?.invoke(loginConfig.activity!!, loginMethod, loginConfig.loginSource, errorCode, errorMsg.orEmpty())
                    setManualLoggingIn(false)
                    // All queued callbacks are answered and cleared, so callers of overlapping
                    // logins all receive whichever result arrives first.
                    failPendingCallbacks(RuntimeException(errorMsg ?: ""))
                }
            },
            extraData = loginConfig.extraData
        )
    }
    /**
     * Adding and dispatch-then-clear both lock this handler, so they do not interleave.
     */
    private fun addCallback(callback: LoginErrorCallback?) = synchronized(this) {
        pendingCallbacks.add(callback)
    }
    private fun notifyAndClearCallbacks(e: Exception) = synchronized(this) {
        pendingCallbacks.forEach { it?.onError(e) }
        pendingCallbacks.clear()
    }
    private fun setManualLoggingIn(value: Boolean) { isManualLoggingIn = value }
    private fun failPendingCallbacks(e: Exception) { notifyAndClearCallbacks(e) }
}
