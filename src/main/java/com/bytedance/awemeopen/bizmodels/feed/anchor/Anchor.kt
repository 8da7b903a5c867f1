/*
 * Gson model of an anchor entry that nests WikipediaInfo, ShopLink and AnchorInfo objects next to
 * two numeric type codes and an id string; every field is nullable, so absent keys stay null.
 */
package com.bytedance.awemeopen.bizmodels.feed.anchor

import com.google.gson.annotations.SerializedName

class Anchor {
    @SerializedName("show_type")
    private val showType: Int? = null

    @SerializedName("business_type")
    private val businessType: Int? = null

    @SerializedName("wikipedia_info")
    private val wikipedia: WikipediaInfo? = null

    @SerializedName("shop_link")
    private val shopLink: ShopLink? = null

    @SerializedName("anchor_info")
    private val anchorInfo: AnchorInfo? = null

    @SerializedName("anchor_id")
    private val anchorId: String? = null
}
