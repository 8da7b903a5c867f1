/*
 * Declares the account contract: refreshing and updating tokens, login settings, auth setup,
 * session lookup, and listeners for token refresh and errors, all on top of LifecycleListener
 * callbacks.
 */
package com.bytedance.awemeopen.common.account

import com.bytedance.awemeopen.bizmodels.user.AuthInfo
import com.bytedance.awemeopen.bizmodels.user.LoginErrorCallback
import com.bytedance.awemeopen.bizmodels.user.LoginHostProvider
import com.bytedance.awemeopen.bizmodels.user.LoginSession
import com.bytedance.awemeopen.bizmodels.user.UserInfoCallback
import com.bytedance.awemeopen.common.core.LifecycleListener

interface AccountService2 : LifecycleListener {
    /**
     * The error callback defaults to null, so a refresh can be started without passing one.
     */
    fun silentRefreshHostAccessToken(loginErrorCallback: LoginErrorCallback? = null)
    fun setSettings(settings: LoginHostProvider?)

    fun setAuth(callback: UserInfoCallback? = null)
    fun updateToken(loginSession: LoginSession, callback: LoginErrorCallback?)
    /**
     * The result arrives through the lambda rather than as a return value, and the AuthInfo it
     * receives may be null.
     */
    fun fetchToken(
        loginSession: LoginSession,
        callback: (authInfo: AuthInfo?) -> Unit
    )

    fun setRefreshListener(function: (String, String) -> Unit)
    fun removeRefreshListener(function: (String, String) -> Unit)
    fun setErrorListener(function: (String?, String?) -> Unit)

    fun isLoggedIn(): Boolean

    fun getSession(): AuthInfo?
}
