/*
 * Data class of two strings, lowest price and title, both empty when absent.
 */
package com.bytedance.awemeopen.bizmodels.feed.poi

import com.google.gson.annotations.SerializedName

data class PoiProductSimpleInfo(
    @SerializedName("lowest_price")
    val lowestPrice: String = "",
    @SerializedName("title")
    val title: String = ""
)
