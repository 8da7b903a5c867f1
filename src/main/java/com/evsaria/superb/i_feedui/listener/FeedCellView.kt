package com.evsaria.superb.i_feedui.listener

import android.view.View

import com.evsaria.android.mi.feed.repo.bean.cell.AbsFeedCell
import com.evsaria.superb.dockerbase.misc.DockerContext

interface FeedCellView {

    val cellView: View

    fun bindCell(cell: AbsFeedCell, position: Int)

    fun bindDockerCell(dockerContext: DockerContext, cell: AbsFeedCell)

    fun clearCells()

    /**
     * Returns true to accept a cell with the given id.
     */
    interface CellIdFilter {
        fun accept(cellId: Long): Boolean
    }

}
