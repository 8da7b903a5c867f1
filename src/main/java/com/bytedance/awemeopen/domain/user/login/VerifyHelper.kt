/*
 * Hands verified login info to callers and merges overlapping requests: callbacks queue up, and
 * only a call made while no verification runs does the work. When the current user has a non-empty
 * access token and open id, the info is converted with toAccessTokenResult and delivered at once.
 * Otherwise it logs out when the token is empty and starts a login through loginWithMethods. Any
 * login result delivers null to all queued callbacks, clears them and ends the in-progress state.
 */
package com.bytedance.awemeopen.domain.user.login

import com.bytedance.awemeopen.bizmodels.user.AuthInfo
import com.bytedance.awemeopen.bizmodels.user.LoginSession as LoginConfig
import com.bytedance.awemeopen.bizmodels.user.LoginMethod
import com.bytedance.awemeopen.domain.user.toAccessTokenResult
import com.bytedance.awemeopen.infra.base.log.AoLog

class VerifyHelper(private val loginHelper: LoginHelper) {
    @Volatile
    private var isVerifying = false
    /**
     * A set, so the same lambda instance passed twice is called only once.
     */
    private val pendingCallbacks = hashSetOf<(AuthInfo?) -> Unit>()

    fun getVerifiedLoginInfo(loginConfig: LoginConfig, callback: (AuthInfo?) -> Unit) {
        AoLog.d("AosLogin", "--------------invoke getVerifiedLoginInfo()--------------")
        AoLog.d("AosLogin", "getVerifiedLoginInfo(),addVerifyCallbacks()")

        // Without an activity, this call's own callback receives null at once.
        // Callbacks queued by earlier calls are left to the verification in progress.
        if (loginConfig.activity == null) {
            callback(null)
            return
        } else {
            addVerifyCallbacks(callback)
        }

        // A call made while verification runs only queues its callback and shares that run's
        // result.
        if (isVerifying) {
            AoLog.d("AosLogin", "getVerifiedLoginInfo(),isVerifying=true,return,but callback will been invoked after last getVerifiedLoginInfo finished!")
            return
        }

        isVerifying = true
        AoLog.d("AosLogin", "getVerifiedLoginInfo(),isVerifying=true")

        // Dispatches to every queued callback, this call's included, then clears the flag; it runs
        // either right below or from the login callback.
        val onVerified: (AuthInfo?) -> Unit = { result ->
            dispatchVerifyCallbacksAndClear(result)
            isVerifying = false
            AoLog.d("AosLogin", "getVerifiedLoginInfo(),dispatchVerifyCallbacksAndClear()")
        }

        val userInfo = loginHelper.getUserInfo()
        // Example: token and open id present gives an immediate result; token present but open id
        // empty goes to login with no logout; a null result also goes straight to login.
        if (userInfo != null) {
            if (!userInfo.accessToken.isNullOrEmpty() && !userInfo.openId.isNullOrEmpty()) {
                onVerified(userInfo.toAccessTokenResult())
                return
            }
        }
        // A result with an empty token is logged out first, marking the session, so the login
        // below starts from a logged-out state.
        if (userInfo != null && userInfo.accessToken.isNullOrEmpty()) {
            loginConfig.callback = true
            loginHelper.logout(
                loginConfig.loginHandler,
                loginConfig.thirdPartyHandler,
                loginConfig.authHandler
            )
        }

        loginHelper.loginWithMethods(
            activity = loginConfig.activity!!,
            loginSource = loginConfig.loginSource,
            loginHandler = loginConfig.loginHandler,
            thirdPartyHandler = loginConfig.thirdPartyHandler,
            authHandler = loginConfig.authHandler,
            callback = object : LoginCallback {
                // The session's onLoginError hook runs for every result, whatever the code, before
                // the queue receives null.
                override fun onLoginResult(loginMethod: LoginMethod, errorCode: Int, errorMsg: String?) {
                    loginConfig.onLoginError?.invoke(loginConfig.activity!!, loginMethod, loginConfig.loginSource, errorCode, errorMsg.orEmpty())
                    onVerified(null)
                }
            },
            extraData = loginConfig.extraData
        )
    }
    private fun addVerifyCallbacks(callback: (AuthInfo?) -> Unit) = synchronized(this) {
        pendingCallbacks.add(callback)
    }
    /**
     * Locks this helper like the add, so dispatch and clear form one step with respect to queuing.
     */
    private fun dispatchVerifyCallbacksAndClear(result: AuthInfo?) = synchronized(this) {
        pendingCallbacks.forEach { callback -> callback(result) }
        pendingCallbacks.clear()
    }
}
