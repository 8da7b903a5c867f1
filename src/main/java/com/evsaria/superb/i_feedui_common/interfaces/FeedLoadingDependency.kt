package com.evsaria.superb.i_feedui_common.interfaces

import com.evsaria.superb.dockerbase.misc.IDockerDependency

/** A feed page's loading state, offered to its cells (a part closes its menu while the list reloads). */
interface FeedLoadingDependency : IDockerDependency {
    fun registerListener(listener: FeedLoadingListener)

    fun unregisterListener(listener: FeedLoadingListener) {}

    interface FeedLoadingListener {
        fun onFeedLoadingStateChange(isPageVisible: Boolean, isDataSourceLoading: Boolean, isLoadingMore: Boolean)
    }
}
