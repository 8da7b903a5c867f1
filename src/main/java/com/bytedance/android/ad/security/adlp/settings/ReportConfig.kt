/*
 * Reads report options with defaults when keys are absent: 100 by 100 for the detect size, 20 *
 * 1024 = 20480 for packageSizeLimit, and null for reportKey.
 */
package com.bytedance.android.ad.security.adlp.settings

import org.json.JSONObject

class ReportConfig(val json: JSONObject) {
    val reportKey: String? =
        json.optString("report_key", null)

    val detectImageWidth: Int =
        json.optInt("detect_image_width", 100)

    val detectImageHeight: Int =
        json.optInt("detect_image_height", 100)

    val packageSizeLimit: Int =
        json.optInt("package_size_limit", 20 * 1024)

    val reportUrl: String =
        json.optString("report_url", "https://api.example/v3/inspect/aegis/client/page/")

}
