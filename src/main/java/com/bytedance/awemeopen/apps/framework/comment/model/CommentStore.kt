/*
 * Holds the flat list a comment view shows, where each first-level comment is followed by its
 * replies and, when more replies exist than were loaded, a CommentReplyItem header. A parallel
 * list of CommentData groups keeps each first-level comment's replies. A header's index points
 * into that list, which lets addReplies and getReplies find the group. initLists must run first,
 * because addComments and addReplies return early while the lists are null.
 */
package com.bytedance.awemeopen.apps.framework.comment.model

import com.bytedance.awemeopen.bizmodels.comment.Comment2
import java.util.concurrent.CopyOnWriteArrayList

/**
 * 评论数据Store对象，主要维护一级评论列表的数据源，二级评论通过 wrappers 获取，可以通过 addReplies 直接插入二级评论
 */
class CommentStore: ReplyProvider {
    private var wrappers: CopyOnWriteArrayList<CommentData>? = null
    var comments: MutableList<Comment2>? = null
        private set
    /**
     * 初始化一级评论和二级评论数据源的list结构
     */
    fun initLists() {
        if (wrappers == null)
            wrappers = CopyOnWriteArrayList()
        if (comments == null)
            comments = ArrayList()
    }

    /**
     * 清空列表
     */
    fun clear() {
        wrappers?.clear()
        comments?.clear()
    }

    /**
     * 加入一批一级评论，包括了它下面的回复评论和回复header
     */
    fun addComments(comments: List<Comment2>){
        val wrappers = this.wrappers ?: return
        val newComments = this.comments ?: return

        for(comment in comments) {
            comment.level = 1
            val data = CommentData(comment)
            // A repeated first-level comment is skipped together with its replies.
            if (wrappers.contains(data)) {
                continue
            }
            wrappers.add(data)
            newComments.add(comment)

            // 插入评论的所有回复数据
            val replies = comment.replyComments ?: emptyList()
            val secondReplies = replies.size
            if (secondReplies > 0) {
                for(r in replies) {
                    r.level = 2
                    if (data.replies.contains(r))
                        continue
                    data.replies.add(r)
                    newComments.add(r)
                }
            }

            // 插入评论的reply_header数据
            if (comment.replyCommentTotal - secondReplies > 0) {
                val header = CommentReplyItem(comment, wrappers.size-1)
                data.header = header
                newComments.add(header)
            }
        }
    }

    /**
     * 加入一批二级评论
     */
    fun addReplies(position: Int, replyComments: List<Comment2>) {
        val wrappers = this.wrappers ?: return
        val newComments = this.comments ?: return

        // 边界校验
        if( position < 0 || position >= newComments.size )
            return

        var comment = newComments[position]
        // Only a header position accepts replies. The replies are inserted at the header's
        // position, which pushes the header below them.
        if (comment !is CommentReplyItem) {
            return
        }

        // 插入二级评论
        val index = comment.index
        if (index < 0 || index >= wrappers.size)
            return
        val data = wrappers[index]
        for(reply in replyComments) {
            reply.level = 2
            if (data.replies.contains(reply))
                continue
            data.replies.add(reply)
        }
        newComments.addAll(position, replyComments)
    }

    override fun getReplies(index: Int): List<Comment2>? {
        // Returns null when the groups list is missing or empty, or when the index is out of
        // range.
        if (wrappers.isNullOrEmpty() || index < 0 || index >= wrappers!!.size) {
            return null
        }
        return wrappers?.get(index)?.replies
    }

    /**
     * 删除一些评论
     */
    fun removeComments(comments: List<Comment2>) {
        // Removes entries from the flat list only; wrappers keeps its groups.
        this.comments?.removeAll(comments)
    }
}
