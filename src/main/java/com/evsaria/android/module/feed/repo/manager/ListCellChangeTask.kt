/*
 * Runnable posted by CellChangeManager for one holder list. When run, it forwards the cell and
 * flags to FeedListManager.notifyCellChanged for that list.
 */
package com.evsaria.android.module.feed.repo.manager

import com.evsaria.android.mi.feed.repo.bean.cell.AbsFeedCell

/**
 * Cell变更任务 - 通知FeedListManager
 */
class ListCellChangeTask internal constructor(
    private val listId: String,
    private val cell: AbsFeedCell,
    private val needsListCallback: Boolean,
    private val changeFlags: Int
) : Runnable {
    override fun run() {
        FeedListManager.notifyCellChanged(listId, cell, changeFlags)
    }
}
