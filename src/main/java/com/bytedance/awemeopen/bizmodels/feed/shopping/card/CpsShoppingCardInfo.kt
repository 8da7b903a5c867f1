package com.bytedance.awemeopen.bizmodels.feed.shopping.card

import com.google.gson.annotations.SerializedName

/**
 * A CPS (commission) product card of a video: the deep link that opens the product in its store
 * app and the product's details. Prices are in fen.
 */
class CpsShoppingCardInfo {
    @SerializedName("deep_link")
    var deepLink: String? = null

    @SerializedName("product_detail")
    var productDetail: ProductDetail? = null

    class ProductDetail {
        @SerializedName("product_id")
        var productId: String? = null

        @SerializedName("title")
        var title: String? = null

        @SerializedName("img_urls")
        var imgUrls: List<String>? = null

        @SerializedName("price")
        var price: Long? = null

        @SerializedName("coupon_price")
        var couponPrice: Long? = null

        @SerializedName("available_coupons")
        var availableCoupons: List<Coupon>? = null

        @SerializedName("is_assured")
        var isAssured: Boolean = false

        @SerializedName("commodity_activity_id")
        var commodityActivityId: Int? = null

        @SerializedName("shop_name")
        var shopName: String? = null
    }

    class Coupon {
        @SerializedName("discount_desc")
        var discountDesc: String? = null
    }
}
