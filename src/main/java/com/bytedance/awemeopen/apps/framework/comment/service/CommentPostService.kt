/*
 * Wraps two CommentService calls reached through ServiceLocator, each made with the application
 * context. postComment passes the aweme id, text, login session and item callback to likeComment.
 * deleteComment passes only the comment id and a list callback to loadCommentReplies.
 */
package com.bytedance.awemeopen.apps.framework.comment.service

import com.bytedance.awemeopen.core.ServiceLocator
import com.bytedance.awemeopen.apps.framework.base.mvp.ApiService
import com.bytedance.awemeopen.bizmodels.user.LoginSession
import com.bytedance.awemeopen.common.comment.CommentItemCallback
import com.bytedance.awemeopen.common.comment.CommentListCallback
import com.bytedance.awemeopen.common.comment.CommentService
import com.bytedance.awemeopen.infra.base.application.ApplicationHolder

class CommentPostService : ApiService {
    fun postComment(awemeId: String, commentStr: String, loginConfig: LoginSession, callback: CommentItemCallback) {
        ServiceLocator.instance.getService(CommentService::class.java)
                .likeComment(ApplicationHolder.getApplication(), awemeId, commentStr, loginConfig, callback)
    }

    fun deleteComment(commentId: String, callback: CommentListCallback) {
        ServiceLocator.instance.getService(CommentService::class.java)
                .loadCommentReplies(ApplicationHolder.getApplication(), commentId, callback)
    }
}
