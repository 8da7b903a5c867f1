/*
 * Holds mutable paging state for ProfileService feed calls, starting at cursor 0 with a page size
 * of 20.
 */
package com.bytedance.awemeopen.common.feed

import com.bytedance.awemeopen.common.core.preload.strategy.DefaultCacheStrategy
import com.bytedance.awemeopen.common.core.preload.strategy.PreloadStrategy

class FeedPagingState {
    var pageTitle: String =""
    var pageSize: Int = 20
    var cursor: Long = 0
    /**
     * Typed as a read-only List, so swap in a whole new list to change strategies.
     */
    var items: List<PreloadStrategy> = mutableListOf(DefaultCacheStrategy())
}
