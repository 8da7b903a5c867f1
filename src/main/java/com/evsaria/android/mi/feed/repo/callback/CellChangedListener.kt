package com.evsaria.android.mi.feed.repo.callback

import com.evsaria.android.mi.feed.repo.bean.cell.AbsFeedCell

/**
 * Told when a cached cell changes (liked, favourited, deleted, ...): actionType holds the change
 * flags, source says who changed it (a list id, or e.g. "lynx").
 */
interface CellChangedListener {
    fun onCellChanged(cell: AbsFeedCell?, actionType: Int, source: String?)
}
