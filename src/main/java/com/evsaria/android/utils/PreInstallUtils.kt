package com.evsaria.android.utils

import systemprops.SystemProperties

/**
 * Whether this copy of the app came preinstalled on a Smartisan phone (the settings page shows
 * it in its device-info text). The ROM's marker for a preinstalled build is read from a system
 * property; on other phones, or without the marker, the app counts as not preinstalled.
 */
object PreInstallUtils {

    private const val SMARTISAN_PREINSTALL_PROPERTY = "ro.smartisan.preinstall"

    fun isSmartisanPreInstall(): Boolean =
        DeviceInfoUtil.isSmartisanos && getSmartisanPreInstall().isNotEmpty()

    /** The Smartisan preinstall marker, "" when there is none. */
    fun getSmartisanPreInstall(): String =
        if (DeviceInfoUtil.isSmartisanos) SystemProperties.get(SMARTISAN_PREINSTALL_PROPERTY, "") else ""
}
