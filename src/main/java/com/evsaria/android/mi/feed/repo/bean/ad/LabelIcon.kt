package com.evsaria.android.mi.feed.repo.bean.ad

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * A small image label shown on an ad, with its size.
 */
class LabelIcon : Serializable {
    @SerializedName("url")
    var url: String? = null
    @SerializedName("width")
    var width: Int = 0
    @SerializedName("height")
    var height: Int = 0
}
