package com.evsaria.android.module.feed.repo.manager

import com.evsaria.android.mi.feed.repo.bean.ad.AdFeedCell

/**
 * 广告标记清除任务
 */
class AdFlagClearTask internal constructor(
    private val listId: String,
    private val cell: AdFeedCell,
    private val changeFlags: Int
) : Runnable {
    /**
     * changeFlags is always ICellListener.ACTION_CELL_LYNX_DEMOTE_UPDATE, coming from
     * notifyLynxAdDemoteChanged, and only this list is notified.
     */
    override fun run() {
        FeedListManager.notifyCellChanged(listId, cell, changeFlags)
    }
}
