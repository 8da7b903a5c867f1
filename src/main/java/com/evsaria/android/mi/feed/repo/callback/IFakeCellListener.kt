package com.evsaria.android.mi.feed.repo.callback

import com.evsaria.android.mi.feed.repo.bean.cell.AbsFeedCell

/**
 * A list that takes fake (just published) cells: IFakeItemService hands each new fake cell to its
 * registered callbacks (onCellAction), which for such a list means inserting it.
 */
interface IFakeCellListener : FeedCellCallback {
    fun insertFakeCell(fakeCell: AbsFeedCell)

    override fun onCellAction(action: String?, rankIndex: Long, data: AbsFeedCell?, pos: Int) {
        if (data != null) {
            insertFakeCell(data)
        }
    }
}
