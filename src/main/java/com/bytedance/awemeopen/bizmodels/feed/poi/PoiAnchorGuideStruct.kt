/*
 * Data class with a flag and a title; absent keys keep false and the empty string.
 */
package com.bytedance.awemeopen.bizmodels.feed.poi

import com.google.gson.annotations.SerializedName

data class PoiAnchorGuideStruct(
    @SerializedName("is_guide")
    var isGuide: Boolean = false,
    @SerializedName("title")
    var title: String = "",
)
