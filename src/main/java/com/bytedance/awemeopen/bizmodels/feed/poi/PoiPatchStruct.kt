/*
 * Data class holding one Int read from item_patch_poi_prompt_mark, which is 0 when absent.
 */
package com.bytedance.awemeopen.bizmodels.feed.poi

import com.google.gson.annotations.SerializedName

data class PoiPatchStruct(
    @SerializedName("item_patch_poi_prompt_mark")
    var poiPromptMark: Int = 0
)
