/*
 * Gson model for one live stream quality option; every field is nullable and defaults to null.
 */
package com.ss.android.excitingvideo.model

import com.google.gson.annotations.SerializedName

data class LiveQuality(
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("sdk_key")
    val sdkKey: String? = null,
    @SerializedName("v_codec")
    val vCodec: String? = null,
    @SerializedName("resolution")
    val resolution: String? = null,
    @SerializedName("level")
    val level: Int? = null
) {
}
