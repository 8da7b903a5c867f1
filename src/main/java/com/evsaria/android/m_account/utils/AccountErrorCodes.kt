package com.evsaria.android.m_account.utils

import android.app.Activity
import android.content.pm.PackageManager
import android.os.Bundle
import com.bytedance.router.SmartRouter
import com.evsaria.android.constants.SettingKeyValues
import com.evsaria.android.social.base.settings.SettingService
import com.evsaria.android.m_account.R
import com.evsaria.android.m_account.view.login.LoginActivity
import com.evsaria.android.uikit.base.UIBaseDialogBuilder
import com.evsaria.android.utils.ContextSupplier

/**
 * Account error codes and the checks that go with them.
 */
object AccountErrorCodes {

    const val DOUYIN_PACKAGE = "com.ss.android.ugc.aweme"

    /** The passport's answers to a login (the local API server uses the same codes). */
    const val WRONG_PASSWORD = 1009
    const val MOBILE_NOT_REGISTERED = 1011
    const val INVALID_MOBILE = 10001
    const val ACCOUNT_BANNED = 1091
    const val DEVICE_BANNED = 1093

    /** Codes that end the login with a dialog of the server's message. */
    @JvmStatic
    fun getHandledErrorCodes(): Set<Int> = setOf(ACCOUNT_BANNED, DEVICE_BANNED)

    /** Codes about the phone number: shown under the number field. */
    @JvmStatic
    fun getPhoneErrorCodes(): Set<Int> = setOf(MOBILE_NOT_REGISTERED, INVALID_MOBILE)

    /** Codes about the password: shown under the password field. */
    @JvmStatic
    fun getPasswordErrorCodes(): Set<Int> = setOf(WRONG_PASSWORD)

    /** Errors of the client itself (no answer, unreadable answer): negative codes. */
    @JvmStatic
    fun isClientError(errorCode: Int): Boolean = errorCode < 0

    /** Shows a handled error (see getHandledErrorCodes) as a dialog of the server's message. */
    @JvmStatic
    fun handleAccountError(errorCode: Int, errorMsg: String, activity: Activity) {
        if (activity.isFinishing || errorCode !in getHandledErrorCodes()) return
        UIBaseDialogBuilder(activity)
                .setTitle(errorMsg)
                .create()
                .show()
    }

    /** The number as the server takes it (digits only, no +86). */
    @JvmStatic
    fun normalizeMobile(input: String): String = LoginActivity.normalizeMobile(input)

    /** Whether the Douyin app is installed (its own auth page can be used). */
    @JvmStatic
    fun isAppInstalled(): Boolean = try {
        ContextSupplier.getApplicationContext().packageManager.getPackageInfo(DOUYIN_PACKAGE, 0)
        true
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }

    /**
     * Whether Douyin's one-key login asks for the mobile number checked by default
     * (setting bds_enable_check_mobile_in_dy_one_key_login); otherwise it is offered unchecked.
     */
    @JvmStatic
    fun isMobileAuthEnabled(): Boolean = SettingService.getInstance().getValue(
        SettingKeyValues.KEY_ENABLE_CHECK_MOBILE_IN_DY_ONE_KEY_LOGIN,
        SettingKeyValues.DEF_ENABLE_CHECK_MOBILE_IN_DY_ONE_KEY_LOGIN, SettingKeyValues.KEY_BDS_SETTINGS) as Boolean

    /**
     * A login refused because the platform account is bound to another user: a dialog of message
     * whose positive button opens the page that resolves it (conflictUrl, a route); extra carries
     * the login method and popup type for the popup events.
     */
    @JvmStatic
    fun showConflictDialog(errorCode: Int, message: String, activity: Activity, conflictUrl: String, extra: Bundle?) {
        if (activity.isFinishing) return
        val method = extra?.getString("login_method") ?: ""
        val popupType = extra?.getString("popup_type") ?: ""
        AccountEventLogger.logPopupShow("fail", method, popupType, "account_conflict", message)
        UIBaseDialogBuilder(activity)
                .setTitle(message)
                .setPositiveText(R.string.account_conflict_resolve)
                .setNegativeText(R.string.account_cancel)
                .setOnPositiveClickListener {
                    AccountEventLogger.logPopupClick("fail", method, "resolve", "account_conflict", message)
                    if (conflictUrl.isNotEmpty()) {
                        SmartRouter.buildRoute(activity, conflictUrl).open()
                    }
                }
                .setOnNegativeClickListener {
                    AccountEventLogger.logPopupClick("fail", method, "cancel", "account_conflict", message)
                }
                .create()
                .show()
    }
}
