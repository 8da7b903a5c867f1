package com.ss.android.excitingvideo.model

import com.google.gson.annotations.SerializedName

/** The Wi-Fi the device is on (MAC and SSID), sent only when the settings allow it. */
data class RewardAdWifiInfo(
    @SerializedName("mac") val macAddress: String? = null,
    @SerializedName("ssid") val ssid: String? = null
) {
    val mac: String? get() = macAddress
}
