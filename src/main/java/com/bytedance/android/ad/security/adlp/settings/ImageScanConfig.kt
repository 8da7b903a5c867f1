/*
 * Reads image-scan options from JSON: enabled only for a positive enable, threshold defaults to
 * 1.1, base64Script and businessId become empty strings when absent, and contentTypes keeps
 * content_type entries except null or empty ones.
 */
package com.bytedance.android.ad.security.adlp.settings

import android.text.TextUtils
import org.json.JSONObject

class ImageScanConfig(val json: JSONObject) {

    private val enabled: Boolean =
        json.optInt("enable", 0) > 0

    val base64Script: String = json.optString("base64_script")

    val businessId: String = json.optString("business_id")

    val threshold = json.optDouble("threshold", 1.1).toFloat()

    val contentTypes: ArrayList<String> = ArrayList<String>().also { types ->
        json.optJSONArray("content_type")?.run {
            for (i in 0 until length()) {
                optString(i, null)?.takeIf { !TextUtils.isEmpty(it) }?.let { types.add(it) }
            }
        }
    }

    fun isEnabled(): Boolean = enabled
}
