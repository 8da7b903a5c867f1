/*
 * Gson model with an Int flag defaulting to 0 and a nullable url.
 */
package com.bytedance.awemeopen.bizmodels.feed.poi

import com.google.gson.annotations.SerializedName

class PoiShowInfo {
    @SerializedName("is_show")
    private val isShow = 0

    @SerializedName("url")
    private val url: String? = null
}
