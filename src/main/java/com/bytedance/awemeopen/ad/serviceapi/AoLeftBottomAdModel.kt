package com.bytedance.awemeopen.ad.serviceapi

import org.json.JSONObject

/** The video an ad in the bottom-left corner is bound to, as handed to the host's ad SDK. */
data class AoLeftBottomAdModel(
    val aid: String,
    val desc: String,
    val userName: String?,
    val rawAdData: String?,
    val cellRawData: String?,
    val imprId: String?
) {
    private var extra: JSONObject? = null
    fun setExtra(extra: JSONObject?) { this.extra = extra }
    fun getExtra(): JSONObject? = extra
}
