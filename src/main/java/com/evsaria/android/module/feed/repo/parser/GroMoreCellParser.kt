/*
 * Deserializes cell JSON into an AdFeedCell with Gson and sets isGroMoreAd when the deserialized
 * cellType is 29. Any Throwable, including malformed JSON, yields null.
 */
package com.evsaria.android.module.feed.repo.parser

import com.evsaria.android.mi.feed.repo.bean.ad.AdFeedCell
import com.evsaria.android.mi.feed.repo.bean.cell.AbsFeedCell
import com.evsaria.android.utils.gson.GsonCache
import org.json.JSONObject

object GroMoreCellParser {

    fun parseCell(jsonObject: JSONObject): AbsFeedCell? {
        return try {
            GsonCache.inst().gson.fromJson(
                jsonObject.toString(),
                AdFeedCell::class.java
            )
                ?.apply {
                    if (cellType == 29) {
                        isGroMoreAd = true
                    }
                }
        } catch (e: Throwable) {
            null
        }
    }
}
