/*
 * Gives every item inside a card cell of type 30 the card's holder lists, on both the converted
 * cell and the raw item, and adds each item to CellCache. A missing card, or null or empty items,
 * leaves the cache unchanged.
 */
package com.evsaria.android.module.feed.repo.handler

import com.evsaria.android.mi.feed.repo.bean.cell.AbsFeedCell
import com.evsaria.android.mi.feed.repo.bean.cell.RecommendInnerCardFeedCell
import com.evsaria.android.module.feed.repo.manager.CellCache
import com.evsaria.android.module.feed.repo.utils.CellConverter

class CardHolderListHandler : CellCache.CellListHandler {
    override fun onCellAdded(cell: AbsFeedCell, listId: String) {
        if (cell.cellType != 30) return

        ((cell as? RecommendInnerCardFeedCell)?.cardItem ?: return).items?.let {
            if (it.isEmpty()) return
            it.forEach { subCell ->
                CellConverter.convert(subCell).addHolderListIds(cell.holderList)
                subCell.addHolderListIds(cell.holderList)
                CellCache.addCell(subCell)
            }
        }

    }
}
