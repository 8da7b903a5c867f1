package com.evsaria.superb.i_feedui_common.interfaces.loading

/**
 * Told by a feed page when its loading state changes (the main screen updates its refresh button).
 */
interface FeedLoadingListener {
    fun onFeedLoadingStateChange(isLoading: Boolean, statusRefresh: Boolean, isEmpty: Boolean)
}
