/*
 * Serializable promotion record that Gson fills with a cover image, product and promotion ids, a
 * title, a detail URL and two Long prices.
 */
package com.evsaria.android.mi.feed.repo.bean.cell

import com.google.gson.annotations.SerializedName
import com.evsaria.android.base.model.ImageModel

import java.io.Serializable

/**
 * 用于缓存媒体号推广数据
 *
 */
class ItemPromotionInfo : Serializable {

    /**
     * Codes for promotionType, which is read from promotion_source. It stays 0 when the key is
     * missing, and a value above 11 matches no constant.
     */
    companion object {
        const val TYPE_UNKNOWN = 0
        const val TYPE_GOOD = 1
        const val TYPE_GAME = 2
        const val TYPE_FXG = 3
        const val TYPE_AL = 4
        const val TYPE_TB = 5
        const val TYPE_VS = 6
        const val TYPE_TPWD = 7
        const val TYPE_JD = 8
        const val TYPE_KL = 9

        const val TYPE_VIPS = 10

        const val TYPE_SuNing = 11

    }

    @SerializedName("cover")
    var cover: ImageModel? = null

    @SerializedName("promotion_source")
    var promotionType = TYPE_UNKNOWN

    @SerializedName("product_id")
    var productId: Long = 0

    @SerializedName("promotion_id")
    var promotionId: Long = 0

    /**
     * Both price and marketPrice default to 0, so a zero value cannot be told apart from a missing
     * key.
     */
    @SerializedName("price")
    var price: Long = 0

    @SerializedName("detail_url")
    var detailUrl: String? = null

    @SerializedName("title")
    var title: String? = null

    @SerializedName("market_price")
    var marketPrice: Long = 0


}
