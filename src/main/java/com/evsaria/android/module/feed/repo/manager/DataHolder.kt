package com.evsaria.android.module.feed.repo.manager

import com.evsaria.android.mi.feed.repo.bean.cell.AbsFeedCell
import java.util.concurrent.ConcurrentHashMap

/**
 * The feed lists' view of the cell cache: cells, indexes, cursors and has-more flags of each list
 * live in CellCache (so clearing a list there clears them); the refresh cursor is the list's
 * request time, the load-more cursor its load time. It also keeps, per list, the id of the last
 * repeatable cell (ads and other types that may appear twice) taken into it.
 */
object DataHolder {
    val cellsByList: ConcurrentHashMap<String, LinkedHashMap<Long, AbsFeedCell>> get() = CellCache.cellsByList
    val cellIndexByList: ConcurrentHashMap<String, HashMap<Long, Int>> get() = CellCache.cellIndexByList
    val hasMoreFlags: ConcurrentHashMap<String, Boolean> get() = CellCache.hasMoreFlags
    val lastLoadTimes: ConcurrentHashMap<String, Long> get() = CellCache.lastLoadTimes
    val listRefreshCursor: ConcurrentHashMap<String, Long> get() = CellCache.lastRequestTimes
    val cellRefsByType = ConcurrentHashMap<String, Long>()

    fun addCell(cell: AbsFeedCell, listId: String = "") {
        CellCache.addCell(cell, listId)
    }

    fun clearList(listId: String) {
        CellCache.clearListCache(listId)
        cellRefsByType.remove(listId)
    }
}
