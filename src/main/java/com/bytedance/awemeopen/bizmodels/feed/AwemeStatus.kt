package com.bytedance.awemeopen.bizmodels.feed

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** The status block of an Aweme: its feed type (1, 2) and status code. */
class AwemeStatus : Serializable {
    @SerializedName("type")
    var type: Int = 0

    @SerializedName("status_code")
    var statusCode: Int = 0

    /** Set when the item carries goods (a shopping card). */
    @SerializedName("with_goods")
    var withGoods: Boolean = false

    fun hasShoppingCart(): Boolean = withGoods
}
