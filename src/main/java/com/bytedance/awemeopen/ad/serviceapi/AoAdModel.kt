package com.bytedance.awemeopen.ad.serviceapi

import org.json.JSONObject

/** The feed item an ad view is bound to, as handed to the host's ad SDK. */
data class AoAdModel(
    val aid: String,
    val desc: String,
    val userName: String?,
    val rawAdData: String?,
    val cellRawData: String?,
    val imprId: String?,
    val bottomOffset: Int
) {
    private var extra: JSONObject? = null
    fun setExtra(extra: JSONObject?) { this.extra = extra }
    fun getExtra(): JSONObject? = extra
}
