/*
 * Sends a comment report to the CommentService from ServiceLocator by calling its deleteComment
 * with the application context. The comment id, aweme id, type and callback are passed through
 * unchanged.
 */
package com.bytedance.awemeopen.apps.framework.comment.service

import com.bytedance.awemeopen.core.ServiceLocator
import com.bytedance.awemeopen.apps.framework.base.mvp.ApiService
import com.bytedance.awemeopen.common.comment.CommentDataSource
import com.bytedance.awemeopen.common.comment.CommentService
import com.bytedance.awemeopen.infra.base.application.ApplicationHolder

class CommentActionService : ApiService {
    fun reportComment(cid: String, aid: String, type: Int, callback: CommentDataSource) {
        ServiceLocator.instance.getService(CommentService::class.java)
                .deleteComment(ApplicationHolder.getApplication(), cid, aid, type, callback)
    }

}
