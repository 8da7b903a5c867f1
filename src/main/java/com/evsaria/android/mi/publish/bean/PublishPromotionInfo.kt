/*
 * Holds promotion data whose JSON keys are fixed by SerializedName, and converts it to the feed's
 * ItemPromotionInfo. The conversion copies IDs, title, cover, prices, detail URL and type. sales,
 * favor, inShop, cosRatio and cosFee are not carried over.
 */
package com.evsaria.android.mi.publish.bean

import com.google.gson.annotations.SerializedName
import com.evsaria.android.base.model.ImageModel
import com.evsaria.android.mi.feed.repo.bean.cell.ItemPromotionInfo
import java.io.Serializable

class PublishPromotionInfo : Serializable {

    @SerializedName("cover")
    var cover:String? = null

    @SerializedName("title")
    var title:String? = null

    @SerializedName("price")
    var price:Int = 0

    @SerializedName("market_price")
    var marketPrice:Int = 0

    @SerializedName("sales")
    var sales:Int = 0

    @SerializedName("favor")
    var favor:String? = null

    @SerializedName("detail_url")
    var detailUrl:String? = null

    @SerializedName("item_type")
    var promotionType = 0

    @SerializedName("product_id")
    var productId:String? = null

    @SerializedName("promotion_id")
    var promotionId:String? = null

    @SerializedName("in_shop")
    var inShop:Boolean = false

    @SerializedName("cos_ratio")
    var cosRatio:Int = 0

    @SerializedName("cos_fee")
    var cosFee:Int = 0

    fun toItemPromotionInfo(): ItemPromotionInfo {
        val itemPromotionInfo = ItemPromotionInfo()
        // A null ID becomes 0, and a numeric string such as "123" becomes 123L. A non-numeric
        // string makes toLong throw NumberFormatException.
        itemPromotionInfo.promotionId = promotionId?.toLong() ?: 0
        itemPromotionInfo.productId = productId?.toLong() ?: 0
        itemPromotionInfo.title = title
        // The cover string is wrapped in an ImageModel, with both size arguments passed as 0.
        itemPromotionInfo.cover = ImageModel(cover, 0, 0)
        itemPromotionInfo.price = price.toLong()
        itemPromotionInfo.marketPrice = marketPrice.toLong()
        itemPromotionInfo.detailUrl = detailUrl
        itemPromotionInfo.promotionType = promotionType
        return itemPromotionInfo
    }
}
