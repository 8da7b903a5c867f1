package com.evsaria.android.superb.crash

import android.content.Context
import com.evsaria.android.business_utils.config.AppConfig

/**
 * The crash SDK's (Npth) common params of this app: channel and versions; the caller adds the aid
 * of the edition.
 */
class CrashConfig(context: Context) : HashMap<String, Any>() {
    init {
        put("app_name", AppConfig.getAppName())
        put("channel", AppConfig.getChannel())
        put("version_code", AppConfig.getSSVersionCode())
        put("version_name", AppConfig.getSSVersionName())
        put("update_version_code", AppConfig.getUpdateVersionCode())
        put("package", context.packageName)
    }
}
