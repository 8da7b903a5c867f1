/*
 * Spreads a block cell's holder lists to the items inside it and puts those items in CellCache, so
 * each item is held by every list that holds the block. In the leading run of non-sticky items of
 * a non-sticky feed block, an item already held by the list being filled is removed from the block
 * instead.
 */
package com.evsaria.android.module.feed.repo.handler

import com.evsaria.android.mi.feed.repo.bean.cell.AbsFeedCell
import com.evsaria.android.mi.feed.repo.bean.cell.BlockFeedCell
import com.evsaria.android.mi.feed.repo.bean.metadata.BlockType
import com.evsaria.android.module.feed.repo.manager.CellCache
import com.evsaria.android.module.feed.repo.utils.CellConverter

class BlockHolderListHandler : CellCache.CellListHandler {
    override fun onCellAdded(cell: AbsFeedCell, listId: String) {
        if (cell !is BlockFeedCell) return
        // The flag starts true only for a non-sticky feed block. In the loop it stays true only
        // while items are not sticky, so the first sticky item turns it off for good. For example,
        // items A, B (sticky), C leave only A in the run.
        var isFeedOrder = BlockType.isFeedBlock(cell.blockInfo.blockType) && !cell.stickup
        cell.blockInfo.cellList?.iterator()?.run {
            while (hasNext()){
                val item = next()
                if (isFeedOrder && !item.stickup){
                    isFeedOrder = true
                }else{
                    isFeedOrder = false
                }
                val convertCell = CellConverter.convert(item)
                if (isFeedOrder && convertCell.holderList.contains(listId)){
                    // This removes the item from the block's own cellList, so the block no longer
                    // shows an entry the list already has.
                    remove()
                    continue
                }
                convertCell.addHolderListIds(cell.holderList)
                item.addHolderListIds(cell.holderList)
                CellCache.addCell(item)
            }
        }
    }
}
