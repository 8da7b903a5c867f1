package com.evsaria.superb.i_feedui_common.interfaces

/** Paging of a feed list: whether more pages exist and whether a load-more runs. */
interface ILoadMoreStateController {
    fun hasMore(): Boolean

    fun isLoadingMore(): Boolean

    fun setHasMore(hasMore: Boolean)
}
