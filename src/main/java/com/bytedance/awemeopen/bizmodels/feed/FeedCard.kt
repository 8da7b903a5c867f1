/*
 * Gson model of one feed card. Each field reads the JSON key in its annotation and keeps the
 * default shown when that key is absent.
 */
package com.bytedance.awemeopen.bizmodels.feed

import com.google.gson.annotations.SerializedName

class FeedCard {
    @SerializedName("title")
    var title: String? = null

    @SerializedName("desc")
    var desc: String? = null

    @SerializedName("link")
    var link: String? = null

    @SerializedName("score")
    private var score: String? = null

    @SerializedName("id")
    var cardId = 0L

    @SerializedName("type")
    var type: String? = null

    @SerializedName("raw_data")
    private var rawData: String? = null

    @SerializedName("imgs")
    var imageUrls: List<String>? = null

    @SerializedName("card_style")
    var cardStyle = 0

    @SerializedName("click_position")
    var clickPosition = 0

    @Transient
    var tag: String? = null
}
