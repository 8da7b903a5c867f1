// Stand-in for the TTLynx SDK (com.bytedance.sdk.ttlynx.api.model.CommonChannelConfig): one channel's entry in the
// Lynx settings (name, minimum version, lazy flag, how to parse its config, and its fetch-way rules).
package com.bytedance.sdk.ttlynx.api.model

import org.json.JSONObject

class CommonChannelConfig {
    var channelName: String = ""
    var description: String? = null
    var minTemplateVersion: Long = -1L
    var lazyLoad: Int = 0
    var parseConfigWay: Int = 0
    var lynxGoofyDomain: String? = null
    var defaultTemplateFetchWay: String? = null
    var defaultLocalTemplateName: String? = null
    /** Per-template rules: {"channel": ..., "fetch_way": "online|local", "local_path": ...}. */
    var templatesFetchWayList: List<JSONObject>? = null

    override fun toString(): String = "CommonChannelConfig($channelName, min=$minTemplateVersion)"

    companion object {
        @JvmStatic
        fun fromJson(json: JSONObject): CommonChannelConfig = CommonChannelConfig().apply {
            channelName = json.optString("channel_name", json.optString("channel"))
            description = json.optString("description").ifEmpty { null }
            minTemplateVersion = json.optLong("min_template_version", -1L)
            lazyLoad = json.optInt("lazy_load", 0)
            parseConfigWay = json.optInt("parse_config_way", 0)
            lynxGoofyDomain = json.optString("lynx_goofy_domain").ifEmpty { null }
            defaultTemplateFetchWay = json.optString("default_template_fetch_way").ifEmpty { null }
            defaultLocalTemplateName = json.optString("default_local_template_name").ifEmpty { null }
            templatesFetchWayList = json.optJSONArray("templates_fetch_way_list")?.let { a ->
                (0 until a.length()).mapNotNull { a.optJSONObject(it) }
            }
        }
    }
}
