/*
 * Copies an episode's favorite state up to the cell found under type 15 with the episode's album
 * id. This happens on any change to the episode.
 */
package com.evsaria.android.module.feed.repo.handler

import com.evsaria.android.mi.feed.repo.bean.cell.AbsFeedCell
import com.evsaria.android.mi.feed.repo.bean.cell.EpisodeFeedCell
import com.evsaria.android.mi.feed.repo.callback.ICellListener
import com.evsaria.android.mi.feed.repo.utils.FeedCellActions
import com.evsaria.android.mi.feed.repo.utils.FeedCellUtils
import com.evsaria.android.module.feed.repo.manager.CellChangeManager
import com.evsaria.android.module.feed.repo.manager.FeedCellManager

class EpisodeAlbumSyncHandler : CellChangeManager.CellTypeHandler {
    override fun onCellChanged(cell: AbsFeedCell, flags: Int) {
        if (cell !is EpisodeFeedCell) return
        // An episode with no albumIntro looks up id 0L. The found cell's type is not checked.
        FeedCellManager.getCell(15, cell.feedItem?.albumIntro?.albumId ?: 0L)?.run {
            // The write and the notification happen only when the states differ. A cell that
            // already matches gets no extra event.
            if (FeedCellUtils.isFavorited(this) != FeedCellUtils.isFavorited(cell)) {
                FeedCellActions.updateFavorite(this, FeedCellUtils.isFavorited(cell))
                CellChangeManager.notifyCellChanged(this, ICellListener.ACTION_CELL_FAVORITE)
            }
        }
    }
}
