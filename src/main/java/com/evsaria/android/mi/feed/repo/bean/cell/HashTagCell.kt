/*
 * Feed cell wrapping the hashtag JSON object as a TagSchemaModel, or null when that key is absent.
 */
package com.evsaria.android.mi.feed.repo.bean.cell

import com.google.gson.annotations.SerializedName
import com.evsaria.android.base.model.TagSchemaModel

/**
 * 话题标识 FeedCell
 *
 */
class HashTagCell : AbsFeedCell() {

    @SerializedName("hashtag")
    var tagSchemaModel : TagSchemaModel? = null

}
