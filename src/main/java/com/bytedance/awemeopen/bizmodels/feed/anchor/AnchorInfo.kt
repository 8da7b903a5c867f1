/*
 * Gson model of anchor info. Only type is public; the rest are private strings, numbers and an
 * ImageModel2 icon.
 */
package com.bytedance.awemeopen.bizmodels.feed.anchor

import com.bytedance.awemeopen.bizmodels.feed.base.ImageModel2
import com.google.gson.annotations.SerializedName

class AnchorInfo {
    @SerializedName("keyword")
    private val keyword: String? = null

    @SerializedName("url")
    private val url: String? = null

    @SerializedName("language")
    private val language: String? = null

    @SerializedName("schema")
    private val schema: String? = null

    @SerializedName("id")
    private val infoId: String? = null

    /**
     * Non-null Int defaulting to 0. Gson skips a JSON null for a primitive field, so a missing or
     * null type reads as 0, unlike the nullable type in AnchorDetail.
     */
    @SerializedName("type")
    val type: Int = 0

    @SerializedName("icon")
    private val icon: ImageModel2? = null

    @SerializedName("extra")
    private val extra: String? = null

    @SerializedName("deep_link")
    private val deepLink: String? = null

    @SerializedName("universal_link")
    private val universalLink: String? = null

    /**
     * general_type and show_type also fall back to 0 when absent.
     */
    @SerializedName("general_type")
    private val generalType: Int = 0

    @SerializedName("show_type")
    private val showType: Int = 0

    @SerializedName("log_extra")
    private val logExtra: String? = null
}
