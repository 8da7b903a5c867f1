package com.bytedance.awemeopen.apps.framework.comment

import com.bytedance.awemeopen.apps.framework.comment.model.CommentReplyItem
import com.bytedance.awemeopen.apps.framework.comment.view.CommentListAdapter
import com.bytedance.awemeopen.apps.framework.comment.view.holder.ReplyButtonListener
import com.bytedance.awemeopen.bizmodels.comment.Comment2

/**
 * Host contract for the comment list; adapter may be null; the item views report digg clicks, long presses and reply-button taps.
 */
interface CommentListHost {
    val adapter: CommentListAdapter?
    fun onClickDigg(comment: Comment2)
    fun onCommentLongClick(comment: Comment2)
    fun bindItem(item: CommentReplyItem, listener: ReplyButtonListener)
}
