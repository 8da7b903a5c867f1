/*
 * Keeps episode cells' favorite state in line with their album when the album cell changes. It
 * finds the children registered for the album and takes each one that resolves to an episode cell.
 * Any episode whose favorite state differs from the album's is set to the album's state and
 * re-announced through CellChangeManager. The flags passed in are not read, so any kind of album
 * change starts a full sync.
 */
package com.evsaria.android.module.feed.repo.handler

import com.evsaria.android.mi.feed.repo.bean.cell.AbsFeedCell
import com.evsaria.android.mi.feed.repo.bean.cell.AlbumFeedCell
import com.evsaria.android.mi.feed.repo.bean.cell.EpisodeFeedCell
import com.evsaria.android.mi.feed.repo.callback.ICellListener
import com.evsaria.android.mi.feed.repo.utils.FeedCellActions
import com.evsaria.android.mi.feed.repo.utils.FeedCellUtils
import com.evsaria.android.module.feed.repo.FeedCellService
import com.evsaria.android.module.feed.repo.manager.CellChangeManager
import com.evsaria.android.module.feed.repo.manager.FeedCellManager

/**
 * 当一个专辑cell发生变动时，去设置所有子节点的收藏状态
 */
class AlbumChildrenSyncHandler : CellChangeManager.CellTypeHandler {
    override fun onCellChanged(cell: AbsFeedCell, flags: Int) {
        if (cell !is AlbumFeedCell) return
        // The lookup is keyed by the album's own type and id. A null result means no children are
        // known, and nothing happens.
        val childrenRelationInfo = FeedCellService.getChildrenInfo(cell.cellType, cell.cellId)
        childrenRelationInfo?.forEach {
            (FeedCellManager.getCell(it.first, it.second) as? EpisodeFeedCell)?.apply {
                // Only episodes whose state differs are written and notified. An episode that
                // already matches produces no extra change event.
                if (FeedCellUtils.isFavorited(this) != FeedCellUtils.isFavorited(cell)) {
                    FeedCellActions.updateFavorite(this, FeedCellUtils.isFavorited(cell))
                    // The same flag that copyFavoriteState in the comment handler answers with.
                    CellChangeManager.notifyCellChanged(this, ICellListener.ACTION_CELL_FAVORITE)
                }
            } ?: return@forEach
        }
    }

}
