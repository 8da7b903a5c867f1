package com.evsaria.android.utils

import com.bytedance.news.common.service.manager.ServiceManager
import com.evsaria.android.mi.feed.repo.IFeedListService
import com.evsaria.android.mi.feed.repo.bean.cell.AbsFeedCell

/** Cells the server no longer has (deleted, taken down): they leave the list's cache so they don't show again. */
object CellDeleteHelper {
    @JvmStatic
    fun onCellNotFound(listId: String, cell: AbsFeedCell) {
        ServiceManager.getService(IFeedListService::class.java)
            ?.removeFeedCellCache(listId, cell.cellType, cell.cellId, true)
    }
}
