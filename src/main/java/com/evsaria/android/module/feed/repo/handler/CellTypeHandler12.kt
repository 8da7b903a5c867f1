package com.evsaria.android.module.feed.repo.handler

import com.evsaria.android.mi.feed.repo.bean.cell.AbsFeedCell
import com.evsaria.android.mi.feed.repo.bean.comment.CommentFeedCell
import com.evsaria.android.module.feed.repo.manager.CellCache

/**
 * Cells of type 12 show a comment as a root cell (a reposted comment). Each one is recorded
 * under its comment's id, so a change to that comment elsewhere reaches the repost cell too
 * (FeedCellService.getRePostCorrespondComment).
 */
class CellTypeHandler12 : CellCache.CellListHandler {
    override fun onCellAdded(cell: AbsFeedCell, listId: String) {
        if (cell !is CommentFeedCell) return
        val commentId = cell.comment?.commentId ?: return
        if (commentId != 0L) {
            CellCache.rootCellIds[commentId] = cell.cellId
        }
    }
}
