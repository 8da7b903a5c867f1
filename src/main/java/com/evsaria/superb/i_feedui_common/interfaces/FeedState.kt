package com.evsaria.superb.i_feedui_common.interfaces

/**
 * Loading state of a feed page: 0 when idle, any other value while it loads.
 */
interface FeedState {
    fun getLoadingState(): Int
}
