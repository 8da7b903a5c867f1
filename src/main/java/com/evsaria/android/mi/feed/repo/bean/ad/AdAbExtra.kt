/*
 * Serializable bean holding an ad's layer type from "layer_type", defaulting to 0, the
 * AB_LAYER_TYPE_NONE value.
 */
package com.evsaria.android.mi.feed.repo.bean.ad

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class AdAbExtra : Serializable {
    companion object {
        const val AB_LAYER_TYPE_NONE = 0
        const val AB_LAYER_TYPE_VIDEO_END_BTN = 1
        const val AB_LAYER_TYPE_VIDEO_END_BTN_WITH_AVATAR = 2
    }

    @SerializedName("layer_type")
    var layerType: Int = 0
}
