/*
 * Gson model with an Int flag defaulting to 0 and two nullable strings for a detail url and a tag
 * title.
 */
package com.bytedance.awemeopen.bizmodels.feed.poi

import com.google.gson.annotations.SerializedName

class PoiLandlordInfo {
    @SerializedName("is_landlord")
    private val isLandlord = 0

    @SerializedName("landlord_detail_url")
    private val landlordDetailUrl: String? = null

    @SerializedName("landlord_tag_title")
    private val landlordTagTitle: String? = null
}
