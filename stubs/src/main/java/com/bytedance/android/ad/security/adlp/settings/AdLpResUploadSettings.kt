// Stand-in for the ad landing-page security SDK's resource upload settings
// (com.bytedance.android.ad.security.adlp.settings.AdLpResUploadSettings): the adlp_sec_settings value.
package com.bytedance.android.ad.security.adlp.settings

import org.json.JSONObject

class AdLpResUploadSettings(json: String?) {
    /** The setting as stored; an unreadable value is an empty object. */
    val json: JSONObject = try {
        JSONObject(json ?: "")
    } catch (e: Exception) {
        JSONObject()
    }

    override fun toString(): String = json.toString()

    /** Parses the stored adlp_sec_settings string. */
    class ResUploadConfig {
        fun parse(json: String?): AdLpResUploadSettings = AdLpResUploadSettings(json)
    }
}
