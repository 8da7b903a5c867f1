package com.evsaria.superb.feedui.repo.database

import com.google.gson.annotations.SerializedName

/** One cell the user has seen in a feed: what ReadHistoryUploader sends as history_items. */
data class ReadHistory(
    @SerializedName("cell_id") val cellId: Long,
    @SerializedName("cell_type") val cellType: Int,
    @SerializedName("channel") val channel: String,
    @SerializedName("browse_time") val browseTime: Long
)
