/*
 * Pairs an Episode with its VideoPlayAuth, both parsed by Gson, and adds a selected flag.
 * SeriesDetailResponse.getEpisodes builds lists of this type.
 */
package com.bytedance.awemeopen.domain.series

import com.google.gson.annotations.SerializedName

class EpisodeDetail : Cloneable {
    @SerializedName("EpisodeInfo")
    var episodeInfo: Episode? = null
        private set

    @SerializedName("VideoInfo")
    var videoInfo: VideoPlayAuth? = null
        private set

    /**
     * Only setSelected writes it, and this class has no getter for it.
     */
    private var selected = false

    fun setSelected(isSelected: Boolean) {
        selected = isSelected
    }

    @Throws(CloneNotSupportedException::class)
    public override fun clone(): Any {
        return super.clone()
    }
}
