package com.evsaria.android.i_danmaku.model

import com.google.gson.annotations.SerializedName

/** One danmaku as the service lists it (queryAllDanmaku) and as it is liked or disliked. */
class DanmakuEntity {
    @SerializedName("danmaku_id")
    var danmakuId: Long = 0L

    @SerializedName("item_id")
    var itemId: Long = 0L

    @SerializedName("text")
    var text: String = ""

    /** Where in the video it shows, in ms. */
    @SerializedName("offset_time")
    var offsetTime: Long = 0L

    /** RGB; 0 for the default white. */
    @SerializedName("color")
    var color: Int = 0

    @SerializedName("digg_count")
    var diggCount: Long = 0L
}
