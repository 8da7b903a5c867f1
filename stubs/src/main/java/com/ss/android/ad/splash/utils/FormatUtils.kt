// Stand-in for the in-house splash ad SDK's JSON helpers (com.ss.android.ad.splash.utils.FormatUtils).
package com.ss.android.ad.splash.utils

import org.json.JSONObject

object FormatUtils {
    /** The objects of the array under [key], each turned by [transform]; nulls are left out. */
    @JvmStatic
    fun <T> optObjectArray(json: JSONObject?, key: String, transform: (JSONObject) -> T?): List<T> {
        val array = json?.optJSONArray(key) ?: return emptyList()
        val out = ArrayList<T>(array.length())
        for (i in 0 until array.length()) {
            array.optJSONObject(i)?.let(transform)?.let { out.add(it) }
        }
        return out
    }
}
