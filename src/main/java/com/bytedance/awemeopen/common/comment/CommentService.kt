/*
 * Declares comment operations for an aweme, each taking a Context and answering through a callback
 * typed to its response. Parent-comment pages and posted comments go through CommentPageCallback.
 * Replies use CommentListCallback, deletion uses the start, finish and void callbacks of
 * CommentDataSource, and likes use CommentItemCallback.
 */
package com.bytedance.awemeopen.common.comment

import android.content.Context
import com.bytedance.awemeopen.bizmodels.user.LoginSession
import com.bytedance.awemeopen.common.core.LifecycleListener
import com.bytedance.awemeopen.common.lifecycle.Releasable

interface CommentService : LifecycleListener, Releasable {
    // 加载评论列表父评论
    fun loadComments(context: Context, awemeId: String, offset: Long, count: Int, callback: CommentPageCallback)

    // 评论相关，发评，删评，赞评等
    fun postComment(context: Context, awemeId: String, cid: Long, type: Int, text: String?, textExtra: String?, replyId: String?, channel: Int, source: String?, width: Int?, height: Int?, stickerId: String?, callback: CommentPageCallback)

    // 加载子评论
    fun loadCommentReplies(context: Context, commentId: String, callback: CommentListCallback)

    // 删除评论
    fun deleteComment(context: Context, cid: String, awemeId:String, channel: Int, callback: CommentDataSource)

    // 赞评论
    fun likeComment(context: Context, cid: String, awemeId: String, loginSession: LoginSession, callback: CommentItemCallback)

    /**
     * Commenting and replying have separate switches that need no Context, so either can be off
     * while the other is on.
     */
    fun isCommentEnabled(): Boolean

    fun isReplyEnabled(): Boolean

}
