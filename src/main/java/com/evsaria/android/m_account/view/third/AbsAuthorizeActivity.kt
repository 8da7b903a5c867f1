package com.evsaria.android.m_account.view.third

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.bytedance.router.SmartRouter
import com.evsaria.android.i_account.callback.LoginAction
import com.evsaria.android.m_account.R
import com.evsaria.android.m_account.manager.AccountManager2
import com.evsaria.android.m_account.manager.SecurityPhoneManager
import com.evsaria.android.m_account.model.UserAccount
import com.evsaria.android.uikit.base.ToastManager

/**
 * A transparent page that runs one third-party authorisation (extras: "platform", the request type
 * "bundle_request_type" — 1 login, else bind — and "bundle_dialog_toast_not_repeat") and closes with
 * its result: RESULT_OK after a login or bind, RESULT_CANCELED otherwise.
 */
abstract class AbsAuthorizeActivity : Activity() {

    companion object {
        const val EXTRA_PLATFORM = "platform"
        const val EXTRA_REQUEST_TYPE = "bundle_request_type"
        const val EXTRA_TOAST_NOT_REPEAT = "bundle_dialog_toast_not_repeat"
        const val TYPE_LOGIN = 1
        const val TYPE_BIND = 2
    }

    private var authResultReceived = false
    private var pageResumed = false
    private var authStarted = false
    private var resumeCount = 0

    /** Sends the authorisation request; false when it could not be sent. */
    abstract fun startDyAuthorize(): Boolean

    abstract fun getCachedView(id: Int): View?

    fun getAuthorizeType(): Int = intent?.getIntExtra(EXTRA_REQUEST_TYPE, TYPE_LOGIN) ?: TYPE_LOGIN

    fun getPlatform(): String = intent?.getStringExtra(EXTRA_PLATFORM) ?: ""

    private fun toastNotRepeat(): Boolean = intent?.getBooleanExtra(EXTRA_TOAST_NOT_REPEAT, false) ?: false

    fun setAuthResultReceived(received: Boolean) {
        authResultReceived = received
    }

    fun setPageResumed(resumed: Boolean) {
        pageResumed = resumed
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (getAuthorizeType() == TYPE_LOGIN) {
            AccountManager2.notifyLoginAction(LoginAction.LOGIN_SHOW)
        }
        authStarted = startDyAuthorize()
        if (!authStarted) {
            onLoginFailed(null, getString(R.string.account_auth_unavailable))
        }
    }

    override fun onResume() {
        super.onResume()
        // Back from the platform's page without an answer: the user left it.
        if (pageResumed && authStarted && !authResultReceived && ++resumeCount > 1) {
            onAuthorizeAborted(null, true, "")
        }
    }

    /** Signed in (or bound) with account. */
    open fun onLoginSuccess(account: UserAccount) {
        if (getAuthorizeType() == TYPE_LOGIN) {
            AccountManager2.saveAccount(account)
            AccountManager2.setLastLoginMethod(getPlatform())
            AccountManager2.notifyLoginAction(LoginAction.LOGIN_SUCCESS)
        } else {
            val current = AccountManager2.getCurrentAccount()
            if (current != null && !current.connectedPlatforms.contains(getPlatform())) {
                current.addPlatform(getPlatform())
            }
            if (!toastNotRepeat()) {
                ToastManager.showSystemToast(this, R.string.account_bind_success)
            }
        }
        finishWith(Activity.RESULT_OK)
    }

    /** The user left the platform's page (cancelled) or it could not be shown. */
    open fun onAuthorizeAborted(message: String?, cancelled: Boolean, detailCode: String) {
        if (!cancelled && !TextUtils.isEmpty(message)) {
            ToastManager.showSystemToast(this, message)
        }
        endLogin()
        finishWith(Activity.RESULT_CANCELED)
    }

    /** The platform account needs a phone number: the bind-phone page goes on with profileKey. */
    open fun onProfileKeyReceived(profileKey: String, error: Int) {
        SmartRouter.buildRoute(this, SecurityPhoneManager.getBindPhonePath())
                .withParam("platform", getPlatform())
                .withParam("enter_from", getPlatform())
                .withParam("profile_key", profileKey)
                .open()
        finishWith(Activity.RESULT_CANCELED)
    }

    open fun onLoginFailed(error: Int?, message: String?) {
        ToastManager.showSystemToast(this, if (TextUtils.isEmpty(message)) getString(R.string.account_login_failed) else message)
        endLogin()
        finishWith(Activity.RESULT_CANCELED)
    }

    /** A login refused because of a conflict: the message, and the page that resolves it (route). */
    open fun onLoginFailed(error: Int, message: String, conflictUrl: String, extra: Bundle?) {
        ToastManager.showSystemToast(this, message)
        if (conflictUrl.isNotEmpty()) {
            SmartRouter.buildRoute(this, conflictUrl).open()
        }
        endLogin()
        finishWith(Activity.RESULT_CANCELED)
    }

    @JvmOverloads
    open fun onBindFailed(message: String?, error: Int? = null, conflict: Boolean = false) {
        if (!conflict || !toastNotRepeat()) {
            ToastManager.showSystemToast(this, if (TextUtils.isEmpty(message)) getString(R.string.account_bind_failed) else message)
        }
        finishWith(Activity.RESULT_CANCELED)
    }

    private fun endLogin() {
        if (getAuthorizeType() == TYPE_LOGIN) {
            AccountManager2.notifyLoginAction(LoginAction.LOGIN_CANCEL)
        }
    }

    private fun finishWith(resultCode: Int) {
        if (isFinishing) {
            return
        }
        setResult(resultCode, Intent().putExtra(EXTRA_PLATFORM, getPlatform()))
        if (getAuthorizeType() == TYPE_LOGIN) {
            AccountManager2.notifyLoginAction(LoginAction.LOGIN_FINISH)
        }
        finish()
    }
}
