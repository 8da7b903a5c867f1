/*
 * Maps the installed host app to a label. The full package is checked before the lite one, so with
 * both installed the result is "douyin"; with neither it falls back to "H5".
 */
package com.bytedance.awemeopen.appserviceimpl.event

import android.content.Context
import com.bytedance.awemeopen.infra.util.PackageUtils

object AppNameResolver {

    fun resolve(context: Context): String {
        return when {
            PackageUtils.isPackageInstalled(
                "com.ss.android.ugc.aweme",
                context
            ) -> "douyin"
            PackageUtils.isPackageInstalled(
                "com.ss.android.ugc.aweme.lite",
                context
            ) -> "douyinLite"
            else -> "H5"
        }
    }
}
