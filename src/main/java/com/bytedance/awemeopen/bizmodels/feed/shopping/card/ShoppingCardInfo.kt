package com.bytedance.awemeopen.bizmodels.feed.shopping.card

import com.google.gson.annotations.SerializedName

/**
 * One good anchored on a video's shopping card (an entry of the item's shopping card list): the
 * ids and source reported with the card's events, the titles and tags shown on the card, and the
 * two pages a tap can open (the product detail page, or the internal shopping flow when
 * showInternalFlow is set).
 */
class ShoppingCardInfo {
    @SerializedName("promotion_id")
    var promotionId: String? = null

    @SerializedName("product_id")
    var productId: String? = null

    /** The store the good comes from, as in BaseDetailPromotion.SourceType. */
    @SerializedName("promotion_source")
    var promotionSource: Int = 0

    @SerializedName("title")
    var title: String? = null

    @SerializedName("elastic_title")
    var elasticTitle: String? = null

    /** Short activity tags shown on the card's second line. */
    @SerializedName("tags")
    var tags: List<String>? = null

    @SerializedName("show_internal_flow")
    var showInternalFlow: Boolean = false

    @SerializedName("product_detail_schema")
    var productDetailSchema: String? = null

    @SerializedName("internal_flow_schema")
    var internalFlowSchema: String? = null
}
