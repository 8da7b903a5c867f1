/*
 * Data class for the item_ext contents. The two nested structs default to null and both strings to
 * empty when their keys are absent.
 */
package com.bytedance.awemeopen.bizmodels.feed.poi

import com.google.gson.annotations.SerializedName

data class PoiItemExtStruct(
    @SerializedName("anchor_guide")
    var anchorGuideStruct: PoiAnchorGuideStruct? = null,
    @SerializedName("anchor_suffix")
    var anchorSuffixStruct: PoiAnchorSuffixStruct? = null,
    @SerializedName("poi_detail_explore_url")
    var detailExploreUrl: String = "",
    @SerializedName("sub_type")
    var subType: String = ""
)
