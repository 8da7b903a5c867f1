/*
 * Feed-level extra info whose JSON form is handled by the adapter named on the class rather than
 * by Gson's field reflection.
 */
package com.bytedance.awemeopen.bizmodels.feed

import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

@JsonAdapter(FeedListExtraInfoAsStringAdapter::class)
class FeedExtraInfo {
    @SerializedName("ao_host_extra_info")
    var hostExtraInfo: HostExtraInfo? = null
    var enabledFlag: Int? = null
    /**
     * True only when enabledFlag is exactly 1; null, 0 or any other number gives false.
     */
    fun isEnabled(): Boolean {
        return enabledFlag == 1
    }
}
