package com.evsaria.superb.i_feedui.docker.depend

import com.evsaria.android.mi.feed.repo.bean.cell.AbsFeedCell
import com.evsaria.android.mi.feed.repo.bean.cell.ItemFeedCell
import com.ss.android.article.base.ui.multidigg.MultiDiggView

/**
 * The cells of a feed page: delete, insert and look up cells, the cells being published (shown
 * while their upload runs, replaced once published), and the shared multi-digg animation view.
 */
interface IFeedCellController {
    fun deleteCell(cellType: Int, cellId: Long)

    fun insertItemCell(itemFeedCell: ItemFeedCell)

    fun onCellRemoved(cellId: Long, cellType: Int)

    fun containsCell(cellId: Long): Boolean

    fun addPublishingCell(cellId: Long)

    fun removePublishingCell(cellId: Long)

    fun onCellReplaced(listId: String, previousCellId: Long, currentCell: AbsFeedCell?, payload: Int)

    fun onListCleared(listId: String)

    fun getMultiDiggView(): MultiDiggView?
}
