package com.bytedance.awemeopen.bizmodels.feed.video

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** A span of a description that is a hashtag (type 1) or a mention: [start, end) in the text. */
class TextExtraStruct : Serializable {
    @SerializedName("type")
    var type: Int = 0

    @SerializedName("start")
    var start: Int = 0

    @SerializedName("end")
    var end: Int = 0

    @SerializedName("hashtag_name")
    var hashTagName: String? = null

    @SerializedName("cid")
    var cid: String? = null
}
