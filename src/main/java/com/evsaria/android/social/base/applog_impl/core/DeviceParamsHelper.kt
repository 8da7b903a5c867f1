/*
 * Fills a request's parameter map with AppLog's device and install ids and the device's model,
 * brand and OS, and reads the hardware serial and the app's accounts of one type.
 */
package com.evsaria.android.social.base.applog_impl.core

import android.accounts.Account
import android.accounts.AccountManager
import android.annotation.SuppressLint
import android.os.Build
import com.ss.android.common.applog.AppLog

/** The device params every request carries (ids, device, os), the serial, the app's system accounts. */
object DeviceParamsHelper {
    @JvmStatic
    fun putCommonParams(params: MutableMap<String, String>, newUserMode: Boolean) {
        // Any entries already under these names are overwritten.
        params["device_id"] = AppLog.getServerDeviceId()
        params["iid"] = AppLog.getInstallId()
        params["device_platform"] = "android"
        params["device_type"] = Build.MODEL ?: ""
        params["device_brand"] = Build.BRAND ?: ""
        params["os_api"] = Build.VERSION.SDK_INT.toString()
        params["os_version"] = Build.VERSION.RELEASE ?: ""
        // A map without "channel" means AppLog had none, and new_user_mode is added only as "1",
        // never as "0".
        if (AppLog.getChannel() != null) params["channel"] = AppLog.getChannel()
        if (newUserMode) params["new_user_mode"] = "1"
    }

    @SuppressLint("MissingPermission", "HardwareIds")
    @JvmStatic
    fun getSerial(): String = try { Build.getSerial() } catch (e: SecurityException) { "unknown" }

    /**
     * The package name is used as the account type.
     */
    @JvmStatic
    fun getAccounts(am: AccountManager, packageName: String): Array<Account> = am.getAccountsByType(packageName)
}
