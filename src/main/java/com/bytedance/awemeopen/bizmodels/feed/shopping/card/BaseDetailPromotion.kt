package com.bytedance.awemeopen.bizmodels.feed.shopping.card

import com.bytedance.awemeopen.bizmodels.feed.base.ImageModel2
import com.google.gson.annotations.SerializedName

/**
 * A good shown on a video's shopping card (from /aweme/v2/shop/promotion/): title, images, price in
 * fen, sale status (2 = on sale), the store it comes from, and the Douyin store's sale details.
 */
open class BaseDetailPromotion {
    @SerializedName("promotion_id")
    var promotionId: String? = null

    @SerializedName("product_id")
    var productId: String? = null

    @SerializedName("title")
    var title: String? = null

    @SerializedName("elastic_title")
    var elasticTitle: String? = null

    @SerializedName("images")
    var images: List<ImageModel2>? = null

    @SerializedName("elastic_images")
    var elasticImages: List<ImageModel2>? = null

    @SerializedName("min_price")
    var minPrice: Long = 0L

    @SerializedName("status")
    var status: Int = 0

    @SerializedName("promotion_source")
    var promotionSource: Long = 0L

    @SerializedName("detail_url")
    var detailUrl: String? = null

    @SerializedName("anchor_content")
    var anchorContent: String? = null

    /** Set when the promotion is another user's (then the card shows it alone). */
    @SerializedName("origin_user_id")
    var originUserId: String? = null

    @SerializedName("toutiao")
    var toutiao: ToutiaoPromotion? = null

    /** Goods of other stores (Taobao, Jingdong, Kaola, ...) and of unknown sources. */
    val isThirdParty: Boolean
        get() = SourceType.values().none { it.type == promotionSource } ||
            promotionSource in THIRD_PARTY_TYPES

    /** The store a good comes from (promotion_source). */
    enum class SourceType(val type: Long) {
        GOOD(1), GAME(2), FXG(3), TAOBAO_PHONE(4), TAOBAO(5), VS(6), TAOBAO_COMMAND(7),
        JINGDONG(8), KAOLA(9), VIPS(10), SUNING(11)
    }

    /** The Douyin store's sale details of a good. */
    class ToutiaoPromotion {
        @SerializedName("need_check")
        var needCheck: Boolean? = null

        @SerializedName("pre_sale")
        var preSale: Any? = null

        @SerializedName("appointment")
        var appointment: Any? = null

        @SerializedName("sec_kill_info")
        var secKillInfo: SecKillInfo? = null
    }

    /** A flash sale: its window and the lowest SKU price during it (fen). */
    class SecKillInfo {
        @SerializedName("begin_time")
        var beginTime: Long = 0L

        @SerializedName("end_time")
        var endTime: Long = 0L

        @SerializedName("current_time")
        var currentTime: Long = 0L

        @SerializedName("sku_min_price")
        var skuMinPrice: Long = 0L
    }

    private companion object {
        val THIRD_PARTY_TYPES = setOf(
            SourceType.TAOBAO.type, SourceType.TAOBAO_PHONE.type, SourceType.TAOBAO_COMMAND.type,
            SourceType.JINGDONG.type, SourceType.KAOLA.type
        )
    }
}
