/*
 * Serializable Gson model of a mix's status flags, where status is one of the companion codes and
 * the other two are integer flags defaulting to 0.
 */
package com.bytedance.awemeopen.bizmodels.feed.mix

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class MixStatusStruct(
    @SerializedName("status")
    var status: Int = STATUS_READY_PUBLISH,
    @SerializedName("is_collected")
    var isCollected: Int = 0,
    @SerializedName("viewed_in_mix")
    var viewedInMix: Int = 0
) : Serializable {

    /**
     * Codes run 0 to 5; other values parse without error but have no name here.
     */
    companion object {
        const val STATUS_READY_PUBLISH = 0
        const val STATUS_CHECKING = 1
        const val STATUS_CHECK_PASS = 2
        const val STATUS_CHECK_VISIBLE_TO_SELF = 3
        const val STATUS_DELETED = 4
        const val STATUS_PUBLIC = 5
    }
}
