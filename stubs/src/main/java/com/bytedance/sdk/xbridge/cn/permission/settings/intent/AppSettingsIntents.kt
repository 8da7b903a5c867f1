// Stand-in for the XBridge SDK (com.bytedance.sdk.xbridge.cn.permission.settings.intent.AppSettingsIntents): the intent
// that opens this app's page in the system settings.
package com.bytedance.sdk.xbridge.cn.permission.settings.intent

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings

object AppSettingsIntents {
    @JvmStatic
    fun createAppSettingsIntent(context: Context): Intent =
        Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.packageName, null)).apply {
            if (context !is android.app.Activity) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
}
