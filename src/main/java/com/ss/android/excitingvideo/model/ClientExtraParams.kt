/*
 * Carries client-side extra request values, such as network, charging and download SDK details, in
 * a Gson-mapped data class.
 */
package com.ss.android.excitingvideo.model

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

/**
 * Some JSON keys differ from the property names: qoe fills batteryLevel, charging fills isCharging
 * and last_ad_watch_time fills lastWatchAdDuration; filterLive is the only non-null field.
 */
data class ClientExtraParams(
        @SerializedName("filter_live") val filterLive: Int = 0,
        @SerializedName("download_sdk_info") val downloadSdkInfo: JsonObject? = null,
        @SerializedName("qoe") val batteryLevel: Int? = null,
        @SerializedName("har_info") val harInfo: JsonObject? = null,
        @SerializedName("charging") val isCharging: Int? = null,
        @SerializedName("is_wifi") val isWiFi: Int? = null,
        @SerializedName("net_quality_level") val netQualityLevel: Int? = null,
        @SerializedName("last_ad_watch_time") val lastWatchAdDuration: Long? = null,
        @SerializedName("wifi_info") val wifiInfo: RewardAdWifiInfo? = null,
        @SerializedName("leftPercent") val leftHandPercent: Float? = null
) {
}
