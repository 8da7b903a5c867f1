/*
 * Gson model wrapping the optional pull_data section as PullData.
 */
package com.ss.android.excitingvideo.model

import com.google.gson.annotations.SerializedName

data class LiveCoreSdkData(
    @SerializedName("pull_data")
    val pullData: PullData? = null,
)
