/*
 * Builds settings from a JSON string, keeping only an optional finger_print_config object as a
 * FingerPrintConfig; load returns the registered value or one shared default.
 */
package com.bytedance.android.ad.security.adlp.settings

import org.json.JSONObject

class WebSettings2(json: String?) {
    val fingerPrintConfig: FingerPrintConfig?

    init {
        // Null or malformed input becomes an empty object, leaving fingerPrintConfig null instead
        // of throwing.
        val originJson = try {
            JSONObject(json ?: "")
        } catch (e: Exception) {
            JSONObject()
        }

        fingerPrintConfig = originJson.optJSONObject("finger_print_config")?.let {
            FingerPrintConfig(it)
        }
    }

    /**
     * Serialises back only finger_print_config, giving "{}" when it is null; any exception returns
     * "".
     */
    override fun toString(): String {
        return try {
            JSONObject().also { config ->
                fingerPrintConfig?.let { finger ->
                    config.putOpt("finger_print_config", finger.json)
                }
            }.toString()
        } catch (e: Exception) {
            ""
        }
    }

    class WebSettingsParser {
        fun parse(json: String?): WebSettings2 {
            return WebSettings2(json)
        }
    }


    companion object {
        @JvmStatic
        val default
            get() = DEFAULT

        private val DEFAULT = WebSettings2(null)

        /**
         * Any Throwable or null along the lookup chain returns the same DEFAULT object, whose
         * fingerPrintConfig is null.
         */
        fun load(): WebSettings2 {
            var config: WebSettings2? = null
            try {
                com.bytedance.android.ad.client.components.settings.b.b.d()?.apply {
                    config = a(AdLpSecWebSettings::class.java)?.getAdLpSecWebSettings()
                }
            } catch (ignored: Throwable) {
            }
            return config ?: default
        }
    }
}
