package com.evsaria.android.module.feed.repo.utils

import com.evsaria.android.mi.feed.repo.bean.cell.AbsFeedCell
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
}
