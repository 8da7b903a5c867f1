package com.evsaria.android.module.feed.repo.handler

import com.evsaria.android.mi.feed.repo.bean.cell.AbsFeedCell
import com.evsaria.android.mi.feed.repo.bean.comment.CommentFeedCell
import com.evsaria.android.mi.feed.repo.bean.comment.ReplyFeedCell
import com.evsaria.android.mi.feed.repo.callback.ICellListener
import com.evsaria.android.module.feed.repo.manager.CellChangeManager
import com.evsaria.android.module.feed.repo.manager.FeedCellManager

/**
 * Reply cells (type 9): a reply deleted (flag 1) or posted (flag 1024) changes the reply count of the
 * comment it answers (type 8, the reply's comment id), whose listeners hear it as a comment-count change.
 */
class CellTypeHandler9 : CellChangeManager.CellTypeHandler {
    override fun onCellChanged(cell: AbsFeedCell, changeFlags: Int) {
        if (cell !is ReplyFeedCell) return
        val reply = cell.reply ?: return
        val delta = when {
            ICellListener.hasAnyAction(changeFlags, ICellListener.ACTION_CELL_DELETE) -> -1
            ICellListener.hasAnyAction(changeFlags, ICellListener.ACTION_REPLY_CELL_POST) -> 1
            else -> return
        }
        val parent = FeedCellManager.getCell(8, reply.commentId) as? CommentFeedCell ?: return
        val comment = parent.comment ?: return
        comment.replyCount = maxOf(0L, comment.replyCount + delta)
        if (delta < 0) {
            comment.replies?.removeAll { it.replyId == reply.replyId }
        }
        CellChangeManager.notifyCellChanged(parent, ICellListener.ACTION_CELL_COMMENT_COUNT)
    }
}
