/*
 * Holds the edge coordinates of a map and a default-scale flag from JSON. Outside code can read
 * only top and bottom.
 */
package com.bytedance.awemeopen.bizmodels.feed

import com.google.gson.annotations.SerializedName

class MapBounds {
    @SerializedName("top")
    var top = 0.0
        private set

    @SerializedName("bottom")
    var bottom = 0.0
        private set

    @SerializedName("left")
    private var left = 0.0

    @SerializedName("right")
    private var right = 0.0

    @SerializedName("need_default_scale")
    private var needDefaultScale = false
}
