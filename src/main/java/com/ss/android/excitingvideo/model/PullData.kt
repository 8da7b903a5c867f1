package com.ss.android.excitingvideo.model

import com.google.gson.annotations.SerializedName

/** The live stream's pull data in a live ad: the stream description (JSON text) the player reads. */
data class PullData(
    @SerializedName("stream_data")
    val streamData: String? = null
)
