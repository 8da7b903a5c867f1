package com.evsaria.android.module.feed.repo.parser

import com.evsaria.android.mi.feed.repo.bean.cell.ItemFeedCell
import org.json.JSONObject

/** An article (question) cell (type 23): an item cell whose "item" carries an article (question), read like every item cell. */
object ArticleCellParser {
    fun parseArticleCell(jsonObject: JSONObject, animated: Boolean): ItemFeedCell? = FeedItemParser.parseItemCell(jsonObject, animated)
}
