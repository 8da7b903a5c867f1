/*
 * Picks one of the one-key, silent and normal login flows for a host activity: the first flow
 * whose handler is supplied and whose helper reports it available. Logout uses the same order. The
 * current access-token result comes from the login service, and each read through getUserInfo or
 * isLoggedIn compares its access token with the last one seen, posting one delayed notification to
 * account-change listeners when the token differs. checkLogin joins the two, running an action at
 * once when a user is logged in, or after a login attempt that leaves one logged in.
 */
package com.bytedance.awemeopen.domain.user.login

import android.app.Activity
import android.content.Context
import com.bytedance.awemeopen.bizmodels.platform.auth.EventMarker
import com.bytedance.awemeopen.bizmodels.platform.login.PermissionRequester
import com.bytedance.awemeopen.bizmodels.platform.thirdparty.DialogLauncher
import com.bytedance.awemeopen.bizmodels.user.LoginMethod
import com.bytedance.awemeopen.domain.user.login.normal.NormalLoginHelper
import com.bytedance.awemeopen.domain.user.login.onekey.OneKeyLoginHelper
import com.bytedance.awemeopen.domain.user.login.silent.SilentLoginHelper
import com.bytedance.awemeopen.infra.base.task.AoPool
import com.bytedance.awemeopen.infra.util.ToastUtils
import com.bytedance.awemeopen.user.serviceapi.AoAccessTokenResult as AccessTokenResult
import com.bytedance.awemeopen.user.serviceapi.AoLoginBaseService
import com.bytedance.awemeopen.user.serviceapi.LoginListener
import com.bytedance.awemeopen.user.serviceapi.LoginObserver
import com.bytedance.bdp.bdpbase.manager.BdpManager

object LoginHelper {

    /**
     * Null when no AoLoginBaseService is found; every use goes through a safe call, so those calls
     * then do nothing and getUserInfo returns null.
     */
    private val loginService = BdpManager.getInst().getService(AoLoginBaseService::class.java)
    /**
     * Access token seen on the previous read; a read whose token differs counts as an account
     * change.
     */
    private var lastUserKey = ""
    /**
     * The change notification that has not run yet, kept so that a newer change can cancel it.
     */
    private var pendingRefresh: Runnable? = null
    /**
     * A set, so the same lambda instance added twice is registered once; each listener gets the
     * previous token and the new result.
     */
    private val accountChangeListeners = hashSetOf<(String, AccessTokenResult?) -> Unit>()
    private val loginListeners = hashSetOf<() -> Unit>()

    init {
        loginService?.addLoginObserver(object : LoginObserver {})
    }

    fun addAccountChangeListener(listener: (String, AccessTokenResult?) -> Unit) {
        accountChangeListeners.add(listener)
    }

    fun addLoginListener(listener: () -> Unit) {
        loginListeners.add(listener)
    }

    fun login(context: Context?, loginSource: String, listener: LoginListener?) {
        loginService?.addLoginListener(object : LoginListener {})
    }

    fun loginWithMethods(
        activity: Activity,
        loginSource: String,
        loginHandler: PermissionRequester?,
        thirdPartyHandler: DialogLauncher?,
        authHandler: EventMarker?,
        callback: LoginCallback?,
        extraData: Map<String, String>?
    ) {
        val wrappedCallback = object : LoginCallback {
            override fun onLoginResult(loginMethod: LoginMethod, errorCode: Int, errorMsg: String?) {
                callback?.onLoginResult(loginMethod, errorCode, errorMsg)
            }
        }

        // Checked in a fixed order of one-key, silent, then normal; if no branch qualifies, no
        // flow starts and the callback is never called.
        if (loginHandler != null && OneKeyLoginHelper.isAvailable()) {
            OneKeyLoginHelper.login(
                activity,
                loginSource,
                loginHandler,
                { authFailed ->
                    if (authFailed) {
                        ToastUtils.showToast(activity, "授权失败，即将调起抖音授权")
                    }
                    NormalLoginHelper.login(activity, loginSource, wrappedCallback)
                    true
                },
                wrappedCallback
            )
        } else if (thirdPartyHandler != null && SilentLoginHelper.isAvailable()) {
            SilentLoginHelper.login(activity, loginSource, thirdPartyHandler, wrappedCallback, extraData)
        } else if (authHandler != null && NormalLoginHelper.isAvailable()) {
            NormalLoginHelper.login(activity, loginSource, wrappedCallback)
        }
    }

    /**
     * Uses the same handler and availability checks as loginWithMethods, so it logs out of the
     * flow that method would choose with these handlers at this moment.
     */
    fun logout(loginHandler: PermissionRequester?, thirdPartyHandler: DialogLauncher?, authHandler: EventMarker?) {
        if (loginHandler != null && OneKeyLoginHelper.isAvailable()) {
            OneKeyLoginHelper.logout()
        } else if (thirdPartyHandler != null && SilentLoginHelper.isAvailable()) {
            SilentLoginHelper.logout()
        } else if (authHandler != null && NormalLoginHelper.isAvailable()) {
            NormalLoginHelper.logout()
        }
    }

    fun getUserInfo(): AccessTokenResult? = getUserInfoInternal()

    /**
     * Needs both a non-empty access token and a non-empty open id; the read also runs change
     * detection.
     */
    fun isLoggedIn(): Boolean = getUserInfoInternal().let { info ->
        info != null && !info.accessToken.isNullOrEmpty() && !info.openId.isNullOrEmpty()
    }

    private fun getUserInfoInternal(): AccessTokenResult? {
        val info = loginService?.accessTokenResult
        val currentKey = info?.accessToken ?: ""
        // Example: with A stored, a read returning token B stores B and schedules the listeners to
        // receive (A, the new result).
        if (currentKey != lastUserKey) {
            val oldKey = lastUserKey
            lastUserKey = currentKey
            // Cancelling the earlier runnable means two quick changes A to B to C deliver only (B,
            // C), and the A to B notice is never sent.
            pendingRefresh?.let { AoPool.cancel(it) }
            pendingRefresh = Runnable {
                accountChangeListeners.forEach { it(oldKey, info) }
            }.also { AoPool.postDelayed(it, 1) }
        }
        return info
    }

    /**
     * Runs [onLoggedIn] at once when a user is logged in; otherwise starts the login for [loginType]
     * with the host's handlers and runs it once the login has left a user logged in.
     */
    fun checkLogin(activity: Activity, loginType: String, onLoggedIn: () -> Unit) {
        if (isLoggedIn()) {
            onLoggedIn()
            return
        }
        // The handlers come from a LoginSession built for this activity and login type.
        val session = com.bytedance.awemeopen.bizmodels.user.LoginSession(activity, loginType)
        loginWithMethods(activity, loginType, session.loginHandler, session.thirdPartyHandler, session.authHandler,
            object : LoginCallback {
                override fun onLoginResult(loginMethod: LoginMethod, errorCode: Int, errorMsg: String?) {
                    // Runs for any result, so login state is checked again instead of trusting
                    // errorCode; when still logged out, onLoggedIn is dropped.
                    if (isLoggedIn()) onLoggedIn()
                }
            }, null)
    }

    /** Tells the user a login or account action failed with [errorCode]. */
    fun showErrorToast(context: Context?, errorCode: Int) {
        // Without a context, no message is shown.
        context ?: return
        com.bytedance.awemeopen.bizmodels.user.AuthErrorMessages.showLoginError(context, errorCode, null)
    }
}
