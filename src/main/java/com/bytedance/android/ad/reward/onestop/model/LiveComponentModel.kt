/*
 * Holds a live component, tagged as type 1512, with its live room, raw live JSON string and action
 * extra. getRawLive parses the raw string into a RawLive on first use and stores it in
 * rawLiveModel, which equality, hashing and toString also cover.
 */
package com.bytedance.android.ad.reward.onestop.model

import com.google.gson.annotations.SerializedName
import com.ss.android.excitingvideo.model.LiveRoom
import com.ss.android.excitingvideo.model.RawLive
import com.ss.android.excitingvideo.utils.GsonUtil
import com.ss.android.mannor_data.model.styletemplatemodel.IData

@ComponentType(value = "1512")
class LiveComponentModel(
        @SerializedName(value = "live_room")
        val liveRoom: LiveRoom? = null,
        @SerializedName(value = "raw_live")
        val rawLiveString: String? = null,
        @SerializedName(value = "live_action_extra")
        val liveActionExtra: String? = null,
        private var rawLiveModel: RawLive? = null,
) : IData {
    // Parses rawLiveString once and caches the result; null if parsing fails
    fun getRawLive(): RawLive? {
        // When parsing returns null or throws, nothing is cached, so the next call parses again; a
        // thrown error is swallowed and gives null.
        return (rawLiveModel ?: kotlin.runCatching {
            rawLiveModel =
                    GsonUtil.gson.fromJson(rawLiveString, RawLive::class.java)
            rawLiveModel
        }.getOrNull())
    }

    /**
     * Compares all four properties, including the cached parse result.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LiveComponentModel) return false

        if (liveRoom != other.liveRoom) return false
        if (rawLiveString != other.rawLiveString) return false
        if (liveActionExtra != other.liveActionExtra) return false
        if (rawLiveModel != other.rawLiveModel) return false

        return true
    }

    /**
     * Folds the four hashes with factor 31, nulls counting as 0.
     */
    override fun hashCode(): Int {
        var result = liveRoom?.hashCode() ?: 0
        result = 31 * result + (rawLiveString?.hashCode() ?: 0)
        result = 31 * result + (liveActionExtra?.hashCode() ?: 0)
        result = 31 * result + (rawLiveModel?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "LiveComponentModel(liveRoom=$liveRoom, rawLiveString=$rawLiveString, liveActionExtra=$liveActionExtra, rawLiveModel=$rawLiveModel)"
    }
}
