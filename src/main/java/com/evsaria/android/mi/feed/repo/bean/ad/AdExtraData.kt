/*
 * Gson bean with an ad's like, dislike, comment and view counters, its attached comments, and the
 * viewer's like and dislike flags.
 */
package com.evsaria.android.mi.feed.repo.bean.ad

import com.google.gson.annotations.SerializedName
import com.evsaria.android.mi.feed.repo.bean.comment.Comment
import java.io.Serializable

class AdExtraData : Serializable {
    @SerializedName("digg_count")
    var likeCount: Long = 0

    /**
     * Unlike the other counters, this defaults to -1, so -1 appears whenever the key is absent.
     */
    @SerializedName("bury_count")
    var dissCount: Long = -1

    @SerializedName("comment_count")
    var commentCount: Long = 0

    @SerializedName("view_count")
    var viewCount: Long = 0

    @SerializedName("comments")
    var comments: List<Comment>? = null

    @SerializedName("is_like")
    var isLiked: Boolean = false

    @SerializedName("is_bury")
    var isDisliked: Boolean = false
}
