/*
 * Requests one page of replies under a comment by calling CommentService.postComment from
 * ServiceLocator. loadReplies and refreshReplies both fix the count at 3 and hand everything else
 * unchanged to requestReplies. requestReplies reorders the arguments so cursor and count follow
 * the comment id, then appends the string from buildTopIds. CommentReplyPresenter uses loadReplies
 * from state 0 and refreshReplies from state 1.
 */
package com.bytedance.awemeopen.apps.framework.comment.service

import com.bytedance.awemeopen.core.ServiceLocator
import com.bytedance.awemeopen.apps.framework.base.mvp.ApiService
import com.bytedance.awemeopen.apps.framework.utils.ImageSizeUtils
import com.bytedance.awemeopen.common.comment.CommentPageCallback
import com.bytedance.awemeopen.common.comment.CommentService
import com.bytedance.awemeopen.infra.base.application.ApplicationHolder

class CommentReplyService : ApiService {
    fun loadReplies(commentId: String, topIds: String, cursor: Long, itemId: String, insertCids: String, eventType: Int, city: String, followerCount: Int, isFamiliar: Int, callback: CommentPageCallback) {
        val count = 3
        requestReplies(commentId, cursor, count, topIds, itemId, insertCids, eventType, city, followerCount, isFamiliar, callback)
    }

    fun refreshReplies(commentId: String, topIds: String, cursor: Long, itemId: String, insertCids: String, eventType: Int, city: String, followerCount: Int, isFamiliar: Int, callback: CommentPageCallback) {
        val count = 3
        requestReplies(commentId, cursor, count, topIds, itemId, insertCids, eventType, city, followerCount, isFamiliar, callback)
    }

    private fun requestReplies(commentId: String, cursor: Long, count: Int, topIds: String, itemId: String, insertCids: String, eventType: Int, city: String, followerCount: Int, isFamiliar: Int, callback: CommentPageCallback) {
        ServiceLocator.instance.getService(CommentService::class.java).postComment(
                ApplicationHolder.getApplication(), commentId, cursor, count, topIds, itemId, insertCids, eventType, city, followerCount, isFamiliar, buildTopIds(), callback
        )
    }

    /**
     * Joins the first two entries of the array from ImageSizeUtils.getImageSize(100) with an
     * underscore, or gives an empty string when that call returns null. The string is rebuilt on
     * every request.
     */
    companion object TopIdsHelper {
        private fun buildTopIds() = ImageSizeUtils.getImageSize(100)?.let {
            "${it[0]}_${it[1]}"
        } ?: ""
    }
}
