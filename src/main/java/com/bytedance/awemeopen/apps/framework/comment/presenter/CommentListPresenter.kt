/*
 * Loads a paged comment list for one aweme id through CommentListService and pushes each page into
 * the list view. refreshComments fetches the first page and hands it to showData, and
 * loadMoreComments sends the stored cursor and appends the result. Both success paths run
 * applyResponse before touching the view. applyResponse formats every comment and its replies and
 * updates cursor, nextOffset and hasMore, so the paging state that the next call reads is in place
 * before the view sees the data.
 */
package com.bytedance.awemeopen.apps.framework.comment.presenter

import com.bytedance.awemeopen.apps.framework.base.mvp.list.ListPresenter
import com.bytedance.awemeopen.apps.framework.comment.service.CommentListService
import com.bytedance.awemeopen.apps.framework.comment.util.CommentTextFormatter
import com.bytedance.awemeopen.apps.framework.comment.view.CommentListView
import com.bytedance.awemeopen.bizmodels.comment.Comment2 as Comment
import com.bytedance.awemeopen.bizmodels.comment.CommentListResponse
import com.bytedance.awemeopen.common.comment.CommentPageCallback

class CommentListPresenter : ListPresenter<CommentListService, CommentListView>() {
    /**
     * Readable from outside but written only by applyResponse; each page is handed to the view
     * together with it.
     */
    var hasMore = false
        private set
    /**
     * Cursor from the last non-empty page, starting at 0; loadMoreComments sends it back to fetch
     * the next page.
     */
    private var cursor = 0L
    private var nextOffset = 0

    fun refreshComments(awemeId: String) {
        showLoading()
        model?.fetchComments(awemeId, object : CommentPageCallback {
            override fun onSuccess(data: CommentListResponse) {
                applyResponse(data, false)
                val comments = data.comments
                showData(comments, hasMore)
            }

            override fun onError(error: Exception?) {
                showError()
            }
        })
    }

    fun loadMoreComments(awemeId: String) {
        hideLoading()
        model?.fetchCommentsAfter(awemeId, cursor, object : CommentPageCallback {
            override fun onSuccess(data: CommentListResponse) {
                applyResponse(data, true)
                val comments = data.comments
                appendData(comments, hasMore)
            }

            override fun onError(error: Exception?) {
                showAppendError()
            }
        })
    }

    fun applyResponse(data: CommentListResponse, loadMore: Boolean) {
        formatComments(data)
        //update meta
        val result = data.comments
        // A null or empty page ends paging and leaves cursor and nextOffset as they were. On
        // load-more the server flag is ANDed with the previous value, so once false it stays false
        // until a refresh: previous false and server true gives false.
        hasMore = if (result.isNullOrEmpty()) {
            false
        } else {
            nextOffset = data.total
            cursor = data.cursor

            if (!loadMore) {
                data.isHasMore
            } else {
                data.isHasMore && hasMore
            }
        }
    }

    private fun formatComments(response: CommentListResponse) {
        response.comments?.forEach {
            formatComment(it)
            it.replyComments?.forEach { comment ->
                formatComment(comment)
            }
        }
    }

    private fun formatComment(comment: Comment) {
        comment.translatedText = CommentTextFormatter.format(comment)
    }
}
