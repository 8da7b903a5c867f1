/*
 * A Serializable Gson model of a like result. god_activity_popup maps to godPopup, whose content
 * and schema strings are nullable.
 */
package com.evsaria.android.mi.feed.repo

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class LikeInfo : Serializable {
    @SerializedName("god_activity_popup")
    var godPopup: GodPopup? = null

    class GodPopup : Serializable {
        @SerializedName("content")
        var content: String? = null
        @SerializedName("schema")
        var schema: String? = null
    }
}
