// Stand-in for the ad landing-page security SDK's resource upload settings
// (com.bytedance.android.ad.security.adlp.settings.AdLpResUploadSettings): the adlp_sec_settings value, with its
// web report, image scan and web request parts.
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

    /** Whether pages are reported, and how (ReportConfig). */
    class WebReportConfig(val json: JSONObject) {
        val reportConfig = ReportConfig(json)

        fun isEnabled(): Boolean = json.optInt("enable", 0) > 0
    }

    fun getWebReportConfig(): WebReportConfig? = json.optJSONObject("web_report_config")?.let { WebReportConfig(it) }

    fun getImageScanConfig(): ImageScanConfig? = json.optJSONObject("image_scan_config")?.let { ImageScanConfig(it) }

    fun getWebRequestConfig(): WebRequestConfig? = json.optJSONObject("web_request_config")?.let { WebRequestConfig(it) }

    /** Parses the stored adlp_sec_settings string. */
    class ResUploadConfig {
        fun parse(json: String?): AdLpResUploadSettings = AdLpResUploadSettings(json)
    }

    companion object {
        private val DEFAULT = AdLpResUploadSettings(null)

        /** The ad SDK's stored adlp_sec_settings; with none (or on any error) every part is off. */
        @JvmStatic
        fun getSettings(): AdLpResUploadSettings = try {
            com.bytedance.android.ad.client.components.settings.b.b.d()
                ?.a(AdLpSecSettings::class.java)?.getAdLpResUploadSettings() ?: DEFAULT
        } catch (ignored: Throwable) {
            DEFAULT
        }
    }
}
