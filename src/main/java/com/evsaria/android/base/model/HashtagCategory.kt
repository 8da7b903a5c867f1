package com.evsaria.android.base.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * A ranking category a hashtag is listed in, with its place ("NO.order") there.
 */
class HashtagCategory : Serializable {
    @SerializedName("name")
    var name: String = ""
    @SerializedName("order")
    var order: Int = 0
}
