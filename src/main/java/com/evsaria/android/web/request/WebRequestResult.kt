package com.evsaria.android.web.request

import org.json.JSONObject

/**
 * What the base service allows a web host: the bridge methods it may call and the events it may
 * receive.
 */
class WebRequestResult(
    @JvmField val host: String,
    @JvmField val methodList: List<String>,
    @JvmField val eventList: List<String>,
) {
    companion object {
        /** Reads {"data": {"call": [...], "event": [...]}}; null when there is no data object. */
        @JvmStatic
        fun parse(host: String, body: String?): WebRequestResult? {
            val data = try {
                JSONObject(body ?: return null).optJSONObject("data")
            } catch (e: org.json.JSONException) {
                null
            } ?: return null
            fun list(key: String): List<String> {
                val array = data.optJSONArray(key) ?: return emptyList()
                return (0 until array.length()).mapNotNull { array.optString(it).takeIf { s -> s.isNotEmpty() } }
            }
            return WebRequestResult(host, list("call"), list("event"))
        }
    }
}
