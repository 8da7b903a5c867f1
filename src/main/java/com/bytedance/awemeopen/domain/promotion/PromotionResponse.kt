/*
 * Gson model for the promotion reply: the raw promotion string is read-only, while promotions
 * stays writable so the fetcher can fill it from that string.
 */
package com.bytedance.awemeopen.domain.promotion

import com.bytedance.awemeopen.bizmodels.base.BaseResponse
import com.bytedance.awemeopen.bizmodels.feed.shopping.card.DetailPromotion
import com.google.gson.annotations.SerializedName

class PromotionResponse : BaseResponse() {
  @SerializedName("promotion")
  private var _promotion: String? = null

  @SerializedName("promotions")
  var promotions: List<DetailPromotion>? = null


  val promotion: String?
    get() = _promotion

}
