/*
 * Holds the app id and name that createAppLog passes into InitConfig.
 */
package com.bytedance.awemeopen.infra.plugs.applog

object AppLogConfig {

    val appId = "YOUR_APPLOG_APP_ID"
    val appName = "aweme_open_sdk_for_event"

}
