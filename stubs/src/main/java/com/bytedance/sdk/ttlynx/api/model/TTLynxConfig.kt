// Stand-in for the TTLynx SDK (com.bytedance.sdk.ttlynx.api.model.TTLynxConfig): the Lynx settings JSON
// ({"channel_list": [...]}) read into channel configs.
package com.bytedance.sdk.ttlynx.api.model

import org.json.JSONObject

class TTLynxConfig(val channelList: List<CommonChannelConfig>?) {
    companion object {
        /** Null for a null, empty or unreadable settings string. */
        @JvmStatic
        fun fromJson(json: String?): TTLynxConfig? {
            if (json.isNullOrEmpty()) return null
            return try {
                val obj = JSONObject(json)
                val list = obj.optJSONArray("channel_list")?.let { a ->
                    (0 until a.length()).mapNotNull { a.optJSONObject(it) }.map { CommonChannelConfig.fromJson(it) }
                }
                TTLynxConfig(list)
            } catch (e: Exception) {
                null
            }
        }
    }
}
