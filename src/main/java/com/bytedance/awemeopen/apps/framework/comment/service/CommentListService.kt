/*
 * Fetches comment pages through the CommentService from ServiceLocator, using the application
 * context and a page size of 20.
 */
package com.bytedance.awemeopen.apps.framework.comment.service

import com.bytedance.awemeopen.core.ServiceLocator
import com.bytedance.awemeopen.apps.framework.base.mvp.ApiService
import com.bytedance.awemeopen.common.comment.CommentPageCallback
import com.bytedance.awemeopen.common.comment.CommentService
import com.bytedance.awemeopen.infra.base.application.ApplicationHolder

class CommentListService : ApiService {

    fun fetchComments(awemeId: String, callback: CommentPageCallback) {
        ServiceLocator.instance.getService(CommentService::class.java)
                .loadComments(ApplicationHolder.getApplication(), awemeId, 0, 20, callback)
    }

    /**
     * fetchComments always starts at cursor 0, and this method sends the caller's cursor, which
     * CommentListPresenter keeps from the previous response.
     */
    fun fetchCommentsAfter(awemeId: String, cursor: Long, callback: CommentPageCallback) {
        ServiceLocator.instance.getService(CommentService::class.java)
                .loadComments(ApplicationHolder.getApplication(), awemeId, cursor, 20, callback)
    }

    companion object {
    }
}
