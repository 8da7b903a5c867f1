/*
 * Handles refreshing the host access token. Callers queue an error callback, and only a call made
 * while no refresh is in progress sets the flag and starts a login through LoginHelper.login with
 * the application context. A local callback built in refreshHostAccessToken, when called, passes
 * its exception to every queued callback, clears the queue and resets the flag. forceClear logs
 * out through LoginHelper.logout with a session's handlers.
 */
package com.bytedance.awemeopen.domain.user.login

import com.bytedance.awemeopen.bizmodels.user.LoginSession as LoginConfig
import com.bytedance.awemeopen.bizmodels.user.LoginErrorCallback
import com.bytedance.awemeopen.infra.base.application.ApplicationHolder
import com.bytedance.awemeopen.infra.base.log.AoLog
import com.bytedance.awemeopen.user.serviceapi.LoginListener

class SilentRefreshHelper(private val loginHelper: LoginHelper) {

    companion object {
        private var TAG = "SilentRefreshHostAccessTokenProcessHelper"
    }

    @Volatile
    private var isSilentRefreshing = false

    private val pendingCallbacks = hashSetOf<LoginErrorCallback?>()

    /**
     * Logs out of whichever flow LoginHelper.logout picks for these handlers; queued callbacks and
     * the refresh flag are left as they are.
     */
    fun forceClear(loginConfig: LoginConfig) {
        AoLog.d(TAG, "--------------invoke forceClear(),loginSource:${loginConfig.loginSource}--------------")
        loginHelper.logout(
            loginConfig.loginHandler,
            loginConfig.thirdPartyHandler,
            loginConfig.authHandler
        )
    }

    fun refreshHostAccessToken(callback: LoginErrorCallback?) {
        AoLog.d(TAG, "--------------invoke silentRefreshHostAccessToken()--------------")
        AoLog.d(TAG, "silentRefreshHostAccessToken(),addSilentRefreshCallbacks()")
        // Queued before the in-progress check, so a caller that arrives during a refresh is held
        // with the others, not dropped.
        addCallback(callback)

        if (isSilentRefreshing) {
            AoLog.d(TAG, "silentRefreshHostAccessToken(),isSilentRefreshing=true,return,but callback will been invoked after silent refresh token finished!")
            return
        }else{
            setSilentRefreshing(true)
            AoLog.d(TAG, "silentRefreshHostAccessToken(),isSilentRefreshing=true")
        }
        // Passes e, possibly null, to each queued callback, then clears the flag so a later call
        // can start a new refresh.
        val mCallback = object : LoginErrorCallback {
            override fun onError(e: Exception?){
                failPendingCallbacks(e)
                setSilentRefreshing(false)
                AoLog.d(TAG,"silentRefreshHostAccessToken(),dispatchSilentRefreshCallbacksSuccessAndClear()")
            }
        }
        // Uses the application context, so the refresh needs no activity.
        loginHelper.login(ApplicationHolder.application, "", object : LoginListener {})
    }

    private fun addCallback(callback: LoginErrorCallback?) = synchronized(this) {
        pendingCallbacks.add(callback)
    }
    /**
     * Locks this helper like addCallback, so the queue does not change during dispatch.
     */
    private fun notifyAndClearCallbacks(e: Exception?) = synchronized(this) {
        pendingCallbacks.forEach { it?.onError(e) }
        pendingCallbacks.clear()
    }
    private fun setSilentRefreshing(b:Boolean) { isSilentRefreshing = b }
    private fun failPendingCallbacks(e: Exception?) { notifyAndClearCallbacks(e) }
}
