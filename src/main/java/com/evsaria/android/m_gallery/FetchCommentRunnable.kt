/*
 * Background task that loads the first comment for one source id and hands it to CellDataHelper on
 * the main thread. It asks the feed list service for a single comment and stops without a callback
 * when the service is missing, the load is not successful, the cell list is empty, or no comment
 * can be extracted from the first cell. Otherwise it posts onCommentLoaded through the helper's
 * main handler so the result is applied on that thread.
 */
package com.evsaria.android.m_gallery

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.evsaria.android.mi.feed.repo.utils.FeedCellUtils

internal class FetchCommentRunnable(private val cellDataHelper: CellDataHelper,
                                    private val sourceId: String) : Runnable {

    companion object {
        @JvmField var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun run() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 14334).isSupported) {
            return
        }
        // off main thread
        if (cellDataHelper.getFeedListService() == null) {
            return
        }
        val modelResult = cellDataHelper.getFeedListService().loadCommentListWithCount("", sourceId, "", 1)
                .takeIf { it.isSuccess }
        val commentCellHolder = modelResult?.data
        val first = commentCellHolder?.cellList?.takeIf { it.isNotEmpty() }?.get(0) ?: return
        val commentCell = FeedCellUtils.helper.getComment(first) ?: return
        cellDataHelper.getMainHandler().post {
            if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 14333).isSupported) {
                return@post
            }
            cellDataHelper.onCommentLoaded(commentCell)
        }
    }
}
