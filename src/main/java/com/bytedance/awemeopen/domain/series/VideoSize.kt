/*
 * Gson-mapped width and height of one encoded video variant, listed in
 * Episode.encodedVideoInfoList. Both fields are primitives, so clone returns an independent copy.
 */
package com.bytedance.awemeopen.domain.series

import com.google.gson.annotations.SerializedName

class VideoSize : Cloneable {
    @SerializedName("Width")
    var width: Int = 0
        private set

    @SerializedName("Height")
    var height: Int = 0
        private set

    @Throws(CloneNotSupportedException::class)
    public override fun clone(): Any {
        return super.clone()
    }
}
