package com.bytedance.awemeopen.infra.util

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import com.bytedance.awemeopen.infra.base.log.AoLog

object PackageUtils {
    /**
     * 判断包名对应的应用程序在用户手机上是否有安装。
     */
    fun isPackageInstalled(pkgname: String, context: Context): Boolean {
        // getPackageInfo throws NameNotFoundException for a missing package, so an absent app
        // reaches the catch and returns false.
        return try {
            context.packageManager.getPackageInfo(pkgname, 0)?.let {
                true
            } ?: false
        } catch (e: Exception) {
            AoLog.error(
                "PackageUtils", e.message
            )
            false
        }
    }

    fun openMarket(appPkg: String, marketPkg: String?, context: Context) {
        try {
            if (TextUtils.isEmpty(appPkg)) return
            val uri = Uri.parse("market://details?id=${appPkg}")
            val marketIntent = Intent(Intent.ACTION_VIEW, uri)
            //设置指定的应用市场
            if (!TextUtils.isEmpty(marketPkg)) {
                marketIntent.setPackage(marketPkg)
            }
            // NEW_TASK lets a non-Activity context start the store; if no app handles the intent,
            // the exception is only logged.
            marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(marketIntent)
        } catch (e: Exception) {
            AoLog.error("PackageUtils", e.message)
        }
    }

}
