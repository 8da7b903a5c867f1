/*
 * Builds the comment requests the feed repo sends and turns each reply into beans. requestComments
 * splits a comment list id into cell id and type and sends them with the cursor and optional ids;
 * CommentListParser turns the page into comment cells plus its cursor. fetchComment and fetchReply
 * share the detail address and DetailParser, and both deletes share one POST.
 */
package com.evsaria.android.module.feed.repo.network

import com.evsaria.android.business_utils.network.ModelResult
import com.evsaria.android.business_utils.network.NetworkSender
import com.evsaria.android.business_utils.parser.BaseModelParser
import com.evsaria.android.mi.feed.repo.bean.cell.AbsFeedCell
import com.evsaria.android.mi.feed.repo.bean.cell.ListIdUtil
import com.evsaria.android.mi.feed.repo.bean.comment.Comment
import com.evsaria.android.mi.feed.repo.bean.comment.CommentCursor
import com.evsaria.android.mi.feed.repo.bean.comment.Reply
import com.evsaria.android.mi.feed.repo.response.CommentCellHolder
import com.evsaria.android.module.feed.repo.constants.CommentUrlConstants
import com.evsaria.android.module.feed.repo.parser.FeedCommentParser
import com.evsaria.android.utils.gson.GsonCache
import org.json.JSONObject

/**
 * The comment API the feed repo uses: a cell's comment list (paged by offset), one comment or reply,
 * and deleting them.
 */
object CommentNetwork {

    /**
     * One page of the comments of the cell a comment list id names ([ListIdUtil.getCommentListId]):
     * offset is the cursor of the last page, stickIds the comments to put first, lastId the last
     * comment already shown.
     */
    fun requestComments(
        feedListId: String,
        listId: String,
        offset: Long,
        stickIds: String,
        lastId: Long = 0L
    ): ModelResult<CommentCellHolder> {
        val params = HashMap<String, String>()
        // The same cell id goes out as both cell_id and item_id.
        val cellId = ListIdUtil.getCellIdFromCommentListId(listId)
        params["cell_id"] = cellId.toString()
        params["cell_type"] = ListIdUtil.getCellTypeFromCommentListId(listId).toString()
        params["item_id"] = cellId.toString()
        params["cursor"] = offset.toString()
        params["feed_list_id"] = feedListId
        // Optional keys are left out rather than sent empty: stick_ids only when non-empty,
        // last_id only when positive, so the default lastId of 0 sends none.
        if (stickIds.isNotEmpty()) {
            params["stick_ids"] = stickIds
        }
        if (lastId > 0) {
            params["last_id"] = lastId.toString()
        }
        return NetworkSender.doGet(CommentListParser(), CommentUrlConstants.GET_COMMENT_LIST, params)
    }

    fun fetchComment(commentId: Long): ModelResult<Comment> {
        return NetworkSender.doGet(DetailParser(Comment::class.java), CommentUrlConstants.GET_COMMENT_DETAIL,
            mapOf("comment_id" to commentId.toString()))
    }

    fun fetchReply(replyId: Long): ModelResult<Reply> {
        // Replies use the comment detail address and its comment_id key too; the bound on
        // DetailParser means Reply is read as a Comment subclass.
        return NetworkSender.doGet(DetailParser(Reply::class.java), CommentUrlConstants.GET_COMMENT_DETAIL,
            mapOf("comment_id" to replyId.toString()))
    }

    fun deleteComment(commentId: Long): ModelResult<Long> = delete(commentId)

    fun deleteReply(replyId: Long): ModelResult<Long> = delete(replyId)

    /**
     * The parser reads comment_id, falling back to the sent id, but the result is rebuilt from rsp
     * so its data is always the requested id: delete(42) yields 42 on success and on error alike.
     */
    private fun delete(id: Long): ModelResult<Long> {
        val rsp = NetworkSender.doPost(object : BaseModelParser<Long>() {
            override fun parseJson(json: JSONObject): Long = json.optLong("comment_id", id)
        }, CommentUrlConstants.DELETE_COMMENT, mapOf("comment_id" to id.toString()))
        return if (rsp.isSuccess) ModelResult.getSuccess(rsp.description, id) else ModelResult.getError(rsp.statusCode, rsp.description, id)
    }

    /** data.comment as the given bean. */
    private class DetailParser<T : Comment>(private val clazz: Class<T>) : BaseModelParser<T>() {
        override fun parseJson(json: JSONObject): T? {
            // Without a comment object in data the parser returns null, so the result carries no
            // bean.
            val comment = json.optJSONObject("comment") ?: return null
            return GsonCache.inst().gson.fromJson(comment.toString(), clazz)
        }
    }

    /** data.comments as comment cells, with the page's cursor (cursor, has_more, total). */
    private class CommentListParser : BaseModelParser<CommentCellHolder>() {
        override fun parseJson(json: JSONObject): CommentCellHolder {
            val holder = CommentCellHolder()
            // The cursor is read from the whole data object, so CommentCursor's keys sit beside
            // comments, not under a nested key.
            holder.commentCursor = GsonCache.inst().gson.fromJson(json.toString(), CommentCursor::class.java)
            val cells = ArrayList<AbsFeedCell>()
            // A missing comments array leaves an empty cell list, never null; non-object entries
            // are skipped, and each comment becomes a type-8 cell whose id is its comment id.
            FeedCommentParser.parseCommentArray(json.optJSONArray("comments"))?.forEach {
                cells.add(FeedCommentParser.createCommentCell(it))
            }
            holder.cellList = cells
            return holder
        }
    }
}
