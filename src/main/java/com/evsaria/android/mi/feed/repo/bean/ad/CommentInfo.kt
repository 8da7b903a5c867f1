package com.evsaria.android.mi.feed.repo.bean.ad

import com.evsaria.android.base.model.ImageModel
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * How a comment-style ad presents itself: the name shown as its author (source), avatar and text.
 */
class CommentInfo : Serializable {
    @SerializedName("source")
    var source: String? = null
    @SerializedName("avatar")
    var avatar: ImageModel? = null
    @SerializedName("text")
    var text: String? = null
}
