/*
 * Answers a bridge call with app identity and device fields put into the response.
 */
package com.evsaria.android.m_web.old_jsb.common

import android.os.Build
import com.bytedance.ies.web.jsbridge.JsMsg
import com.evsaria.android.business_utils.config.AppConfig
import com.evsaria.android.i_web.JsCallbackSender
import org.json.JSONObject

/**
 * "appInfo": answers 1 with the app's name, id, version and channel and the device platform.
 */
class AppInfoHandler : JsCallbackSender() {
    override fun call(msg: JsMsg?, res: JSONObject?) {
        super.call(msg, res)
        res?.apply {
            put("appName", AppConfig.getAppName())
            put("aid", AppConfig.getAID())
            put("appVersion", AppConfig.getSSVersionName())
            put("versionCode", AppConfig.getSSVersionCode())
            put("channel", AppConfig.getChannel())
            // device_platform is fixed to android; os_version is the release string from
            // Build.VERSION.RELEASE.
            put("device_platform", "android")
            put("os_version", Build.VERSION.RELEASE)
        }
        // Answers 1 unconditionally: with a null res the page still gets success, just without
        // fields.
        respond(1)
    }
}
