package com.evsaria.android.module.feed.repo.parser

import com.evsaria.android.mi.feed.repo.bean.cell.ItemFeedCell
import org.json.JSONObject

/** A vote cell (type 17): an item cell whose "item" carries a vote, read like every item cell. */
object VoteCellParser {
    fun parseVoteCell(jsonObject: JSONObject, animated: Boolean): ItemFeedCell? = FeedItemParser.parseItemCell(jsonObject, animated)
}
