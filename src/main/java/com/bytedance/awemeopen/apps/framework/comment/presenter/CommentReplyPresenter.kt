/*
 * Drives the expand and collapse button under a comment's replies. Each click builds a
 * ReplyClickHandler that reads the button's itemType. Depending on that state it shows replies the
 * ReplyProvider already holds, requests another page through CommentReplyService, or collapses the
 * shown replies. The CommentReplyItem carries the paging state across clicks: replyCount, offset,
 * isHasMore and the cursor. After each step the view holder is given the next button state: 0
 * expand, 1 continue, 2 collapse, 3 loading. Fetched replies are formatted, stripped of any
 * already held by the provider and inserted through the CommentListUpdater view.
 */
package com.bytedance.awemeopen.apps.framework.comment.presenter

import com.bytedance.awemeopen.apps.framework.base.mvp.BasePresenter
import com.bytedance.awemeopen.apps.framework.comment.CommentPageParam
import com.bytedance.awemeopen.apps.framework.comment.model.CommentReplyItem
import com.bytedance.awemeopen.apps.framework.comment.model.ReplyProvider
import com.bytedance.awemeopen.apps.framework.comment.service.CommentReplyService
import com.bytedance.awemeopen.apps.framework.comment.util.CommentTextFormatter
import com.bytedance.awemeopen.apps.framework.comment.view.CommentListUpdater
import com.bytedance.awemeopen.apps.framework.comment.view.holder.ReplyButtonListener
import com.bytedance.awemeopen.apps.framework.utils.HomepageTabUtils
import com.bytedance.awemeopen.bizmodels.comment.Comment2 as Comment
import com.bytedance.awemeopen.bizmodels.comment.CommentListResponse
import com.bytedance.awemeopen.common.comment.CommentPageCallback

/**
 * mPageParam supplies the aweme id, event type, follower count and familiarity flag for every
 * reply request, and mDataManager returns the replies held for a button index.
 */
internal class CommentReplyPresenter(private var mPageParam: CommentPageParam, private var mDataManager: ReplyProvider) : BasePresenter<CommentReplyService, CommentListUpdater>() {
    fun onReplyClicked(replyButton: CommentReplyItem, viewHolder: ReplyButtonListener) {
        ReplyClickHandler(replyButton, viewHolder).go()
    }

    /**
     * A fresh handler is made for every click and keeps no state of its own; whatever must last
     * between clicks is stored on replyButton.
     */
    private inner class ReplyClickHandler(val replyButton: CommentReplyItem,
                                          val viewHolder: ReplyButtonListener) {
        // 按钮状态：0 展开更多回复，1 继续展开，2 收起，3 加载中
        fun go() {
            // A click while the button is in state 3, loading, does nothing.
            if (replyButton.itemType == 3) {
                return
            }

            // States 0 and 1 first show local replies three at a time and go to the network only
            // when loadLocalReplies returns true. State 0 uses loadReplies and state 1 uses
            // refreshReplies, and handleReplies treats an empty page differently for each.
            if (replyButton.itemType == 0) {
                val continueOnCache = loadLocalReplies(3)
                if (continueOnCache) {
                    fetchReplyPage()
                }
            } else if (replyButton.itemType == 1) {
                if (loadLocalReplies(3)) {
                    fetchReplyPageAfter()
                }
            } else if (replyButton.itemType == 2) {
                // Collapse passes the part of the provider list from totalCount to the end to
                // replaceComments and resets replyCount to totalCount, so the next expand resumes
                // there. For example, totalCount 2 with 5 replies passes items 2 to 4. The guard
                // skips this when totalCount is negative or larger than the list, but the button
                // returns to state 0 either way.
                val replies = mDataManager.getReplies(replyButton.index)
                if (replies != null && replyButton.totalCount >= 0 && replyButton.totalCount <= replies.size) {
                    val collapseList = replies.subList(Math.min(replyButton.totalCount, replies.size), replies.size)
                    view?.replaceComments(replyButton.index, collapseList)
                    replyButton.replyCount = replyButton.totalCount
                }
                viewHolder.onReplyButtonChanged(replyButton, 0)
            }
        }

        /**
         * @return 是否继续走网络流程
         */
        private fun loadLocalReplies(limit: Int): Boolean {
            // Local replies are used only when the server reports no more pages and some held
            // replies are not yet shown. For example, replyCount 2, 7 held and limit 3 inserts
            // items 2 to 4, sets replyCount to 5 and state 1. The next click inserts 5 to 6 and
            // reaches state 2. The method returns false whenever it handled the click locally.
            val fullReplies = mDataManager.getReplies(replyButton.index)
            //优先展示本地已有数据（支持连续翻页展示），本地数据耗尽后再请求网络
            if (fullReplies != null && !replyButton.isHasMore && replyButton.replyCount < fullReplies.size) {
                val offset = replyButton.replyCount
                val toIndex = Math.min(replyButton.replyCount + limit, fullReplies.size)
                val subList = fullReplies.subList(offset,  toIndex)
                view?.insertComments(replyButton.index, subList)
                replyButton.replyCount = toIndex
                if (replyButton.replyCount >= fullReplies.size) {
                    viewHolder.onReplyButtonChanged(replyButton, 2)
                } else {
                    viewHolder.onReplyButtonChanged(replyButton, 1)
                }
                return false
            }
            return true
        }

        /**
         * The button shows loading before the request. On error it goes back to 0 so the user can
         * click again, and on success handleReplies picks the next state. The two empty strings
         * fill insertCids and city, and a null follower count or familiarity flag is sent as 0.
         */
        private fun fetchReplyPage() {
            viewHolder.onReplyButtonChanged(replyButton, 3)
            model?.loadReplies(
                    replyButton.parentId,
                    replyButton.replyIds,
                    replyButton.offset,
                    mPageParam.awemeId,
                    "",
                    HomepageTabUtils.getTabType(mPageParam.eventType),
                    "",
                    mPageParam.followerCount ?: 0,
                    mPageParam.isFamiliar ?: 0,
                    object : CommentPageCallback {
                        override fun onSuccess(data: CommentListResponse) {
                            handleReplies(data, false)
                        }

                        override fun onError(error: Exception?) {
                            viewHolder.onReplyButtonChanged(replyButton, 0)
                        }
                    })
        }

        /**
         * Same request shape as fetchReplyPage, but on error the button returns to state 1, the
         * state that started this request.
         */
        private fun fetchReplyPageAfter() {
            viewHolder.onReplyButtonChanged(replyButton, 3)
            model?.refreshReplies(
                    replyButton.parentId,
                    replyButton.replyIds,
                    replyButton.offset,
                    mPageParam.awemeId,
                    "",
                    HomepageTabUtils.getTabType(mPageParam.eventType),
                    "",
                    mPageParam.followerCount ?: 0,
                    mPageParam.isFamiliar ?: 0,
                    object : CommentPageCallback {
                        override fun onSuccess(data: CommentListResponse) {
                            handleReplies(data, true)
                        }

                        override fun onError(error: Exception?) {
                            viewHolder.onReplyButtonChanged(replyButton, 1)
                        }
                    })
        }

        /**
         * Removes from the fetched list, in place, every comment already in the provider's list
         * for this button; the match uses contains and so Comment's equals. Nothing is removed
         * when the provider has no list.
         */
        private fun removeDuplicates(comments: MutableList<Comment>) {
            val result = mDataManager.getReplies(replyButton.index)
            if (result != null) {
                val iterator = comments.iterator()
                while (iterator.hasNext()) {
                    val next = iterator.next()
                    if (result.contains(next)) {
                        iterator.remove()
                    }
                }
            }
        }

        /**
         * Formatting runs first so that every inserted reply already carries translatedText.
         */
        fun handleReplies(data: CommentListResponse, triggeredOnRefreshReply: Boolean) {
            formatReplies(data)

            if (data.comments.isNullOrEmpty()) {
                //如果解析结果不符合预期，把hasMore关闭
                data.isHasMore = false
            }

            val comments = data.comments
            val nextCursor = data.cursor
            val hasMore = data.isHasMore
            val total = data.total
            if (comments.isNullOrEmpty()) {
                // On an empty page from refreshReplies the stored offset and isHasMore are kept,
                // and only the first-load path records them. Because the check above cleared
                // isHasMore for an empty page, hasMore is false here and the button ends in state
                // 2.
                if (!triggeredOnRefreshReply) {
                    replyButton.offset = nextCursor
                    replyButton.isHasMore = hasMore
                }
                if (hasMore) {
                    viewHolder.onReplyButtonChanged(replyButton, 1)
                } else {
                    viewHolder.onReplyButtonChanged(replyButton, 2)
                }
            } else {
                //去重操作
                removeDuplicates(comments)
                //更新值
                replyButton.setCursor(total.toLong())

                replyButton.offset = nextCursor
                // Only the de-duplicated count is added, so repeated replies neither advance
                // replyCount nor appear twice.
                replyButton.addReplyCount(comments.size)
                //more
                replyButton.isHasMore = hasMore && (total > replyButton.replyCount)

                view?.insertComments(replyButton.index, comments)

                // isHasMore needs both the server flag and a total above the shown count. For
                // example, total 10, replyCount 6 and flag true leads to state 1, while replyCount
                // 10 leads to state 2.
                if (replyButton.isHasMore) {
                    viewHolder.onReplyButtonChanged(replyButton, 1)
                } else {
                    viewHolder.onReplyButtonChanged(replyButton, 2)
                }
            }
        }

        /**
         * Each reply and its nested replies get translatedText from CommentTextFormatter, the same
         * way the list presenter formats top-level comments.
         */
        private fun formatReplies(response: CommentListResponse) {
            response.comments?.forEach {
                formatReply(it)
                it.replyComments?.forEach { comment ->
                    formatReply(comment)
                }
            }
        }

        private fun formatReply(comment: Comment) {
            comment.translatedText = CommentTextFormatter.format(comment)
        }
    }
}
