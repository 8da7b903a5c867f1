package com.evsaria.android.utils

import android.content.Context
import android.content.pm.PackageManager

/** Questions about other installed apps. */
object PackageUtils {
    /** True when the package is installed (and visible to this app). */
    @JvmStatic
    fun isAppInstalled(context: Context?, packageName: String?): Boolean {
        if (context == null || packageName.isNullOrEmpty()) {
            return false
        }
        return try {
            context.packageManager.getPackageInfo(packageName, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }
}
