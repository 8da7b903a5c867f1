package com.evsaria.android.module.feed.repo.parser

import com.evsaria.android.mi.feed.repo.bean.cell.AbsFeedCell
import com.evsaria.android.mi.feed.repo.bean.comment.Comment
import com.evsaria.android.mi.feed.repo.bean.comment.CommentFeedCell
import com.evsaria.android.mi.feed.repo.bean.comment.ReplyFeedCell
import com.evsaria.android.mi.feed.repo.bean.comment.Reply
import com.evsaria.android.utils.gson.GsonCache
import org.json.JSONArray
import org.json.JSONObject

/** Comments in the feed: a cell's comment (types 8, 12, 26), a bare reply cell (type 9), an item's comment list. */
object FeedCommentParser {

    /** The "comments" array of an item, read from the item object itself whether nested or not. */
    fun parseComments(jsonObject: JSONObject, nested: Boolean): List<Comment>? {
        return parseCommentArray(jsonObject.optJSONArray("comments"))
    }

    fun parseCommentArray(array: JSONArray?): List<Comment>? {
        array ?: return null
        val gson = GsonCache.inst().gson
        val list = ArrayList<Comment>(array.length())
        for (i in 0 until array.length()) {
            val obj = array.optJSONObject(i) ?: continue
            gson.fromJson(obj.toString(), Comment::class.java)?.let { list.add(it) }
        }
        return list
    }

    /** A comment cell: the comment from "comment", its id the cell id unless cell_id is given. */
    fun parseCommentCell(jsonObject: JSONObject, animated: Boolean): CommentFeedCell? {
        val commentJson = jsonObject.optJSONObject("comment") ?: return null
        val comment = GsonCache.inst().gson.fromJson(commentJson.toString(), Comment::class.java) ?: return null
        return createCommentCell(comment).apply {
            cellType = jsonObject.optInt("cell_type", 8)
            cellId = jsonObject.optLong("cell_id", comment.commentId).takeIf { it != 0L } ?: comment.commentId
            displayTime = jsonObject.optLong("display_time")
        }
    }

    fun createCommentCell(comment: Comment): CommentFeedCell {
        return CommentFeedCell().apply {
            cellType = 8
            cellId = comment.commentId
            this.comment = comment
        }
    }

    /** A reply cell (type 9) from "reply" (or "comment"). */
    fun parseSimpleCommentCell(jsonObject: JSONObject): AbsFeedCell? {
        val replyJson = jsonObject.optJSONObject("reply") ?: jsonObject.optJSONObject("comment") ?: return null
        val reply = GsonCache.inst().gson.fromJson(replyJson.toString(), Reply::class.java) ?: return null
        return ReplyFeedCell().apply {
            cellType = jsonObject.optInt("cell_type", 9)
            cellId = jsonObject.optLong("cell_id", reply.replyId).takeIf { it != 0L } ?: reply.replyId
            this.reply = reply
        }
    }
}
