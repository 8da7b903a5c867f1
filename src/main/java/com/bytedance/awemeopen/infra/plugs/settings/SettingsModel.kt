/*
 * Holds a last update time and the settings JSON. It is serialized as an object with update_time
 * and settings_json keys and restored by fromJson. isSettingsValid treats a model as fresh for one
 * hour after its update time.
 */
package com.bytedance.awemeopen.infra.plugs.settings

import androidx.annotation.Keep
import com.bytedance.awemeopen.infra.base.log.AoLog
import com.bytedance.awemeopen.infra.base.npth.ErrorPriority
import com.bytedance.awemeopen.infra.base.npth.ExceptionReporter
import org.json.JSONException
import org.json.JSONObject

@Keep
data class SettingsModel(val lastUpdateTime: Long, val settings: JSONObject) {

    /*==================================Parse Method======================================*/

    fun toJson() = JSONObject().also {
        // A JSONException is logged, and the partly filled object is still returned.
        try {
            it.put(
                KEY_LAST_UPDATE_TIME,
                lastUpdateTime
            )
            it.put(KEY_SETTINGS_JSON, settings)
        } catch (e: JSONException) {
            AoLog.error(TAG, "toJson", e)
        }
    }

    fun isSettingsValid(): Boolean {
        // For example, a model updated at 1,000,000 ms and checked at 4,500,000 ms gives
        // 3,500,000, which is below 3,600,000, so it is valid. A lastUpdateTime in the future
        // gives a negative difference and also counts as valid.
        return (System.currentTimeMillis() - lastUpdateTime) < VALID_DURATION
    }

    override fun toString(): String {
        return toJson().toString()
    }

    companion object {
        private const val KEY_LAST_UPDATE_TIME = "update_time"
        private const val KEY_SETTINGS_JSON = "settings_json"
        private const val TAG = "SettingsModel"
        /**
         * 60.toLong() makes the product a Long: 3,600,000 ms, or one hour.
         */
        private const val VALID_DURATION = 1000 * 60 * 60.toLong()


        fun fromJson(json: String?): SettingsModel? {
            // Null or empty input returns null without a report; only malformed JSON is reported.
            if (json.isNullOrEmpty()) {
                return null
            }
            try {
                JSONObject(json).run {
                    // Missing keys fall back to 0 and an empty object. A model with update time 0
                    // is always stale under isSettingsValid.
                    val updateTime = optLong(KEY_LAST_UPDATE_TIME)
                    val settings =
                        optJSONObject(KEY_SETTINGS_JSON)
                            ?: JSONObject()
                    return SettingsModel(
                        updateTime,
                        settings
                    )
                }
            } catch (e: Exception) {
                ExceptionReporter.instance.reportCustomException(
                    ErrorPriority.p2,
                    "settingsModel",
                    "toSettingsModel",
                    "json_parse_error",
                    e
                )
                AoLog.error(TAG, "toSettingsModel", e)
            }
            return null
        }

    }

    /*==================================Parse Method End===================================*/

}
