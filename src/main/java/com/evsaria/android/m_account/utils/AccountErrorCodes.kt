package com.evsaria.android.m_account.utils

import android.app.Activity
import android.content.pm.PackageManager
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
}
