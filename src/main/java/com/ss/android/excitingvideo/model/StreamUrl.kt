/*
 * Wraps the live_core_sdk_data object of a stream URL in JSON.
 */
package com.ss.android.excitingvideo.model

import com.google.gson.annotations.SerializedName

data class StreamUrl(
        @SerializedName("live_core_sdk_data")
        val liveCoreSdkData: LiveCoreSdkData? = null
)
