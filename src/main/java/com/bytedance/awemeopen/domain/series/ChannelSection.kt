/*
 * Gson-mapped section of the home page, listed in HomePageResponse.homePage, carrying a title and
 * the SeriesInfo entries placed under it.
 */
package com.bytedance.awemeopen.domain.series

import com.google.gson.annotations.SerializedName

class ChannelSection : Cloneable {
    @SerializedName("channelId")
    private var channelId: Int? = null

    @SerializedName("title")
    var title: String? = null
        private set

    @SerializedName("series_info")
    var seriesInfo: List<SeriesInfo>? = null
        private set

    /**
     * Shallow copy: the seriesInfo list is shared with the original.
     */
    @Throws(CloneNotSupportedException::class)
    public override fun clone(): Any {
        return super.clone()
    }
}
