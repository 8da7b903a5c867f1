package com.evsaria.superb.i_feedui_common.interfaces

/** Loading and data changes of a feed page, for listeners added to its listener manager. */
interface IFeedStateListener {
    interface Callback {
        /** isVisible: the page shows; isLoading: a load runs; isLoadMore: it is a load-more. */
        fun onLoadingStateChanged(isVisible: Boolean, isLoading: Boolean, isLoadMore: Boolean) {}

        fun onDataChanged() {}
    }
}
