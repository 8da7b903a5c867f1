/*
 * Callback reporting which feed cell was selected and its position.
 */
package com.evsaria.superb.m_feedui_common.widget

import com.evsaria.android.mi.feed.repo.bean.cell.AbsFeedCell

interface CellSelectListener {
    fun onCellSelected(position: Int, cell: AbsFeedCell)
}
