/*
 * Holds a list payload together with its paging bookkeeping: the replaceable data, a second value
 * fixed at construction, the last State reached, and counters for pages, loaded and requested
 * items and for more items after or before. Callers set these fields themselves.
 */
package com.bytedance.awemeopen.apps.framework.framework.datawithstate

class ListState<T>(
    var data: T,
    val tempData: T
) {

    enum class State {
        NEW,
        REQUEST_LAUNCH_CONFIG,
        REQUEST_LAUNCH_CONFIG_SUCCESS,
        REQUEST_LAUNCH_CONFIG_FAIL,

        INITIAL_LOAD, INITIAL_SUCCESS, INITIAL_FAIL,
        START_REFRESH, REFRESH_SUCCESS, REFRESH_FAIL,
        START_LOAD_MORE, LOAD_MORE_SUCCESS, LOAD_MORE_FAIL,
        START_LOAD_FORWARD, LOAD_FORWARD_SUCCESS, LOAD_FORWARD_FAIL,

        DISLIKE_CURRENT, DISCARD_AFTER_CURRENT,

        SERIES_CHOOSE_TARGET_EPISODE, SERIES_SEGMENT_UPDATE,

        CLEAR_DATA
    }

    var state: State = State.NEW
    var message: String = ""
    /**
     * Starts at -1, below any valid list index.
     */
    var lastIndex = -1
    var loadedCount = 0
    var requestCount = 0
    var pageNumber = 0
    var hasMore = false
    var hasPrevious = false
    var totalCount = 0

}
