package com.evsaria.android.module.feed.repo.parser

import com.evsaria.android.mi.feed.repo.bean.cell.ItemFeedCell
import org.json.JSONObject

/** A video cell (type 6): an item cell whose "item" carries a video, read like every item cell. */
object VideoCellParser {
    fun parseVideoCell(jsonObject: JSONObject, animated: Boolean): ItemFeedCell? = FeedItemParser.parseItemCell(jsonObject, animated)
}
