/*
 * Runnable queued by CellChangeManager. When run, it passes the cell and its change flags to
 * FeedCellManager.dispatchCellChanged.
 */
package com.evsaria.android.module.feed.repo.manager

import com.evsaria.android.mi.feed.repo.bean.cell.AbsFeedCell

/**
 * Cell变更任务 - 通知FeedCellManager
 */
class CellChangeTask internal constructor(
    private val cell: AbsFeedCell,
    private val changeFlags: Int
) : Runnable {
    override fun run() {
        FeedCellManager.dispatchCellChanged(cell, changeFlags)
    }
}
