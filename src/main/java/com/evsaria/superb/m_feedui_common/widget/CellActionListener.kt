/*
 * Callback reporting an integer action type for a given feed cell.
 */
package com.evsaria.superb.m_feedui_common.widget

import com.evsaria.android.mi.feed.repo.bean.cell.AbsFeedCell

interface CellActionListener {
    fun onCellAction(actionType :Int,cell: AbsFeedCell)
}
