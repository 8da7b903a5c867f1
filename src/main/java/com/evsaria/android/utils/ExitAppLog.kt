package com.evsaria.android.utils

import com.evsaria.android.business_utils.applog.AppLogEvent
import com.evsaria.android.mi.feed.repo.bean.cell.AbsFeedCell
import com.evsaria.superb.i_feedui_common.interfaces.IFeedStateListener
import com.evsaria.superb.i_feedui_common.interfaces.IFeedVisibilityListener

/**
 * Logs where the user left a feed page: when the page stops showing, the cell it showed last
 * (the provider's current cell) goes out as the event "feed_exit" with its id and type, and whether
 * a load was still running then.
 */
class ExitAppLog(private val provider: ICellProvider) : IFeedStateListener.Callback, IFeedVisibilityListener.Callback {

    interface ICellProvider {
        fun getCurrentCell(): AbsFeedCell?
    }

    private var loading = false

    override fun onLoadingStateChanged(isVisible: Boolean, isLoading: Boolean, isLoadMore: Boolean) {
        loading = isLoading
    }

    override fun onVisibilityChanged(visible: Boolean) {
        if (visible) return
        val cell = provider.getCurrentCell() ?: return
        AppLogEvent.Builder.obtain("feed_exit")
            .setExtra("cell_id", cell.cellId)
            .setExtra("cell_type", cell.cellType)
            .setExtra("is_loading", if (loading) 1 else 0)
            .postEvent()
    }
}
