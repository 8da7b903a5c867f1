/*
 * Gson model with two nullable Long values; a missing key leaves the value null.
 */
package com.bytedance.awemeopen.bizmodels.feed.anchor

import com.google.gson.annotations.SerializedName

class AfterPlayInfo {
    @SerializedName("after_play_times")
    private val afterPlayTimes: Long? = null

    @SerializedName("after_play_ms")
    private val afterPlayMs: Long? = null
}
