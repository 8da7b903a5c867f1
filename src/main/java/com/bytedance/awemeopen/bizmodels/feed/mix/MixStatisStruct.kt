package com.bytedance.awemeopen.bizmodels.feed.mix

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** Episode counts of a mix (compilation): the one being watched and the latest one out. */
class MixStatisStruct : Serializable {
    @SerializedName("current_episode")
    var currentEpisode: Int = 0

    @SerializedName("updated_to_episode")
    var updatedToEpisode: Int = 0
}
