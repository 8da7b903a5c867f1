/*
 * Maps the reply's item_stats array to StatsResponse objects with the shared Gson instance.
 */
package com.evsaria.android.module.feed.repo.parser

import com.evsaria.android.business_utils.parser.BaseModelParser
import com.evsaria.android.module.feed.repo.network.StatsResponse
import com.evsaria.android.utils.gson.GsonCache
import org.json.JSONObject

/** Reads data.item_stats: one StatsResponse per item, in the order the server lists them. */
class StatsParser : BaseModelParser<List<StatsResponse>>() {
    override fun parseJson(json: JSONObject): List<StatsResponse>? {
        // A missing array yields an empty list, not null.
        val array = json.optJSONArray("item_stats") ?: return emptyList()
        val gson = GsonCache.inst().gson
        val list = ArrayList<StatsResponse>(array.length())
        for (i in 0 until array.length()) {
            // Entries that are not objects are skipped, so the list can be shorter than the array:
            // three entries with one number give two results.
            val obj = array.optJSONObject(i) ?: continue
            gson.fromJson(obj.toString(), StatsResponse::class.java)?.let { list.add(it) }
        }
        return list
    }
}
