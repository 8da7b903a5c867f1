/*
 * Holds one seen-video record (aid, impression id, time in millis) and converts it to and from the
 * JSON objects RecVideoDuplicateRemover stores.
 */
package com.bytedance.awemeopen.appserviceimpl.feed.recommend

import org.json.JSONObject

class RecentlySeenEntry(
    private var aid: String,
    private var imprId: String,
    private var timestamp: Long
) {

    fun getAid() = aid

    fun getTimestamp() = timestamp

    companion object Factory {
        /**
         * Missing fields become empty strings and ts 0; an entry at 0 is evicted by the first
         * isDuplicate call with a positive expiry.
         */
        fun fromJson(jsonObject: JSONObject): RecentlySeenEntry {
            val aid = jsonObject.optString("aid")
            val imprId = jsonObject.optString("impr_id", "")
            val timestamp = jsonObject.optLong("ts", 0L)
            return RecentlySeenEntry(aid, imprId, timestamp)
        }
    }

    fun toJson(): JSONObject {
        val data = JSONObject()
        data.put("aid", aid)
        data.put("impr_id", imprId)
        data.put("ts", timestamp)
        return data
    }

}
