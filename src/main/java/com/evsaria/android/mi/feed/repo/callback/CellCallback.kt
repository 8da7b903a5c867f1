/*
 * Declares a single-method callback that hands one AbsFeedCell to its receiver.
 */
package com.evsaria.android.mi.feed.repo.callback

import com.evsaria.android.mi.feed.repo.bean.cell.AbsFeedCell

interface CellCallback{
    fun onCell(feedCell: AbsFeedCell)
}
