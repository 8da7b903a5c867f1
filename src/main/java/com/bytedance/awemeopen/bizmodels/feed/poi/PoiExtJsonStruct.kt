/*
 * Data class for the item_ext object and an untyped indirect_poi_list; both default to null.
 */
package com.bytedance.awemeopen.bizmodels.feed.poi

import com.google.gson.annotations.SerializedName

data class PoiExtJsonStruct(
    @SerializedName("item_ext")
    var poiItemExtStruct: PoiItemExtStruct? = null,
    @SerializedName("indirect_poi_list")
    var indirectPoiInfos: List<Any>? = null
)
