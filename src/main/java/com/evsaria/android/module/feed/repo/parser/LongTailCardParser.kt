/*
 * Builds a LongTailCardResponse from one card object: the cell goes through FeedCellFactory, while
 * the meta data and the cover are mapped with the shared Gson instance.
 */
package com.evsaria.android.module.feed.repo.parser

import com.evsaria.android.business_utils.parser.BaseModelParser
import com.evsaria.android.mi.feed.repo.bean.LongTailCardResponse
import com.evsaria.android.mi.feed.repo.bean.TailCardCover
import com.evsaria.android.mi.feed.repo.bean.TailCardMetaData
import com.evsaria.android.utils.gson.GsonCache
import org.json.JSONObject

/** Reads the long-tail card under an item: its cell (by cell type), meta data and cover item. */
class LongTailCardParser : BaseModelParser<LongTailCardResponse>() {
    override fun parseJson(json: JSONObject): LongTailCardResponse? {
        val gson = GsonCache.inst().gson
        return LongTailCardResponse().apply {
            cell = FeedCellFactory.parseCell(json.optJSONObject("cell"), true)
            // Gson reads text, not org.json objects, so each sub-object is turned back into a
            // string; a missing or non-object key leaves the field null.
            metaData = json.optJSONObject("meta_data")?.let { gson.fromJson(it.toString(), TailCardMetaData::class.java) }
            coverItem = json.optJSONObject("cover_item")?.let { gson.fromJson(it.toString(), TailCardCover::class.java) }
        }
    }
}
