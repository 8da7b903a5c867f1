package com.bytedance.awemeopen.bizmodels.feed.shopping.card

import com.google.gson.annotations.SerializedName

/**
 * The marketing part of a promotion's anchor_content JSON: the price description, the discount
 * expressions (the first one is shown) and the timeliness label ("ends today", ...).
 */
class AnchorContent {
    @SerializedName("price_desc")
    var priceDesc: String? = null

    @SerializedName("items")
    var items: List<Item>? = null

    @SerializedName("timeliness")
    var timeliness: String? = null

    class Item {
        @SerializedName("text")
        var text: String? = null
    }
}
