/*
 * Sends feed metrics to MonitorHelper and passes bid-ad monitoring calls on to the ad service. The
 * cell-count and duplicate-cell calls go to MonitorHelper directly, and the two ad calls share one
 * cached service reference.
 */
package com.evsaria.android.module.feed.repo.utils

import com.bytedance.news.common.service.manager.ServiceManager
import com.evsaria.android.business_utils.monitor.MonitorHelper
import com.evsaria.android.mi.feed.repo.bean.cell.ListIdUtil
import com.evsaria.android.superb.i_ad.IAdService

object FeedMonitor {

    /**
     * Looked up on the first ad call and then reused. A null lookup is retried on the next call,
     * and the call is skipped meanwhile.
     */
    private var adService: IAdService? = null

    fun monitorCellCount(listId: String, count: Int) {
        // Counts from other lists are dropped.
        if (ListIdUtil.isMainRecommendList(listId)) {
            MonitorHelper.monitorStatusRateExtra(
                    "feed_load_cell_count",
                    count,
                    mapOf("list_id" to listId)
            )
        }
    }

    fun monitorDuplicateCell(listId: String, isUnique: Boolean, cellId: Long) {
        MonitorHelper.monitorStatusRateExtra(
                "feed_cell_duplicate",
                if (!isUnique) 1 else 0,
                mapOf("list_id" to listId, "cell_id" to cellId)
        )
    }

    fun prefetchAds(listId: String) {
        if (adService == null) {
            adService = ServiceManager.getService(IAdService::class.java)
        }
        adService?.monitorPangolinBidAdResponse(listId)
    }

    fun reportBidEliminate(listId: String) {
        if (adService == null) {
            adService = ServiceManager.getService(IAdService::class.java)
        }
        adService?.monitorPangolinBidAdEliminate(true, listId)
    }

}
