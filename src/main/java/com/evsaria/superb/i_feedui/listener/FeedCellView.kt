package com.evsaria.superb.i_feedui.listener

import android.view.View

import com.evsaria.android.mi.feed.repo.bean.cell.AbsFeedCell
import com.evsaria.superb.dockerbase.misc.DockerContext

interface FeedCellView {

    fun getCellView(): View

    fun bindCell(cell: AbsFeedCell, position: Int)

    fun bindDockerCell(dockerContext: DockerContext, cell: AbsFeedCell?)

    fun clearCells()

    /**
     * Returns true to accept a cell with the given id.
     */
    /** Takes a tap on a comment (by its id) before the comment opens; true keeps it from opening. */
    interface CommentClickInterceptor {
        fun interceptCommentClick(commentId: Long): Boolean
    }

    interface CellIdFilter {
        fun accept(cellId: Long): Boolean
    }

}
