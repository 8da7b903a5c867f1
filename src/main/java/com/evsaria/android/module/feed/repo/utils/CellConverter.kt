package com.evsaria.android.module.feed.repo.utils

import com.evsaria.android.mi.feed.repo.bean.cell.AbsFeedCell
import com.evsaria.android.mi.feed.repo.bean.cell.ItemFeedCell
import com.evsaria.android.module.feed.repo.network.StatsResponse
import com.evsaria.android.module.feed.repo.manager.CellCache
import com.evsaria.android.utils.ObjectCopyUtils
import com.evsaria.android.utils.log.Logger

/**
 * Keeps one object per cell: a freshly parsed cell whose type and id are already cached is
 * copied into the cached object, which is returned (so every list and listener holding it sees
 * the new data, and its list ids are kept); an unknown cell is returned as it is.
 */
object CellConverter {
    private const val TAG = "CellConverter"

    @JvmStatic
    fun convert(cell: AbsFeedCell): AbsFeedCell {
        val cached = CellCache.cellRefsByType[cell.cellType]?.get(cell.cellId)?.get()
        if (cached == null || cached === cell || cached.javaClass != cell.javaClass) {
            return cell
        }
        return try {
            val holders = HashSet(cached.holderList)
            holders.addAll(cell.holderList)
            ObjectCopyUtils.copyFields(cell, cached, null)
            cached.addHolderListIds(holders)
            cached
        } catch (e: Exception) {
            Logger.e(TAG, "merge of cell ${cell.cellId} failed", e)
            cell
        }
    }

    /**
     * Puts fresh counters and relation (bds/item/stats) into an item cell; false when the cell is no item
     * cell or the stats are another item's.
     */
    @JvmStatic
    fun mergeStats(cell: AbsFeedCell?, stats: StatsResponse?): Boolean {
        val item = (cell as? ItemFeedCell)?.feedItem ?: return false
        if (stats == null || (stats.itemId != 0L && stats.itemId != item.itemId)) {
            return false
        }
        stats.stats?.let { item.stats = it }
        stats.itemRelation?.let { item.itemRelation = it }
        return true
    }
}
