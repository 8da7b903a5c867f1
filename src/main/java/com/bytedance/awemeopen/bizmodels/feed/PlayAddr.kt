package com.bytedance.awemeopen.bizmodels.feed

import com.google.gson.annotations.SerializedName
import com.bytedance.awemeopen.bizmodels.feed.base.UrlStruct

/** A playable video address (uri, url_list, size). */
class PlayAddr : UrlStruct() {
    @SerializedName("is_h265")
    var isH265: Boolean = false
}
