package com.bytedance.awemeopen.apps.framework.comment

import com.bytedance.awemeopen.apps.framework.comment.model.CommentReplyItem
import com.bytedance.awemeopen.apps.framework.comment.view.CommentListAdapter
import com.bytedance.awemeopen.apps.framework.comment.view.holder.ReplyButtonListener
import com.bytedance.awemeopen.bizmodels.comment.Comment2

/**
 * Host contract for the comment list; adapter may be null and bindModel accepts a null comment.
 */
internal interface CommentListHost {
    val adapter: CommentListAdapter?
    fun bindModel(comment: Comment2?)
    fun bindItem(item: CommentReplyItem, listener: ReplyButtonListener)
}
