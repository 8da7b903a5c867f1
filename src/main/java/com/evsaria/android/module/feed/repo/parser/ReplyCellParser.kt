package com.evsaria.android.module.feed.repo.parser

import com.evsaria.android.mi.feed.repo.bean.cell.AbsFeedCell
import org.json.JSONObject

/** A reply shown as a feed cell (type 13). */
object ReplyCellParser {
    fun parseReplyCell(jsonObject: JSONObject, animated: Boolean): AbsFeedCell? = FeedCommentParser.parseSimpleCommentCell(jsonObject)
}
