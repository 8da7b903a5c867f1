package com.evsaria.android.m_account.utils

import android.content.pm.PackageManager
import com.evsaria.android.utils.ContextSupplier

/**
 * Account error codes and the checks that go with them.
 */
object AccountErrorCodes {

    const val DOUYIN_PACKAGE = "com.ss.android.ugc.aweme"

    /** Whether the Douyin app is installed (its own auth page can be used). */
    @JvmStatic
    fun isAppInstalled(): Boolean = try {
        ContextSupplier.getApplicationContext().packageManager.getPackageInfo(DOUYIN_PACKAGE, 0)
        true
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }
}
