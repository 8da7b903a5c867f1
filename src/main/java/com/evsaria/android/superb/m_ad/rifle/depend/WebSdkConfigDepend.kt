/*
 * Serves the ad webview SDK config as a JSON string read from SettingService under the key
 * ad_webview_sdk_config, after a PatchProxy check that may supply the value instead.
 */
package com.evsaria.android.superb.m_ad.rifle.depend

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.ies.android.rifle.initializer.depend.global.e
import com.bytedance.ies.android.rifle.initializer.depend.global.h
import com.evsaria.android.social.base.settings.SettingService
import org.json.JSONObject

class WebSdkConfigDepend : e {
    override fun a(): String? {
        val result = PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 25988)
        // An empty JSONObject is passed as the default value. Whatever getValue returns is turned
        // into a string with toString, and a null return stays null through the safe call.
        return if (result.isSupported) {
            result.result as String?
        } else SettingService.getInstance()
            .getValue("ad_webview_sdk_config", JSONObject())?.toString()
    }

    override fun a(callback: h) {
        if (PatchProxy.proxy(arrayOf<Any?>(callback), this, changeQuickRedirect, false, 25989).isSupported) {
            return
        }
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
