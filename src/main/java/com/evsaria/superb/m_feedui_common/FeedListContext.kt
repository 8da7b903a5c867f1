package com.evsaria.superb.m_feedui_common

import com.evsaria.superb.i_feedui.docker.depend.IFeedLogController
import com.evsaria.superb.i_feedui_common.interfaces.IFeedCallback
import com.evsaria.superb.m_feedui_common.util.FeedScrollTracker

/**
 * What the pages and cells of one feed list share, by list id: its log controller, scroll tracker
 * and callback, and the cell last opened in a detail page (so the list scrolls back to it).
 */
class FeedListContext private constructor(val listId: String) {
    private var feedLogController: IFeedLogController? = null
    private var scrollListener: FeedScrollTracker? = null
    private var feedCallback: IFeedCallback? = null
    private var currentCellId = 0L
    private var currentCellType = 0
    private var scrollNeeded = false

    companion object {
        private val contexts = HashMap<String, FeedListContext>()

        /** The context of listId, made on first use; the same object on every call. */
        @JvmStatic
        @Synchronized
        fun get(listId: String): FeedListContext = contexts.getOrPut(listId) { FeedListContext(listId) }
    }

    fun setFeedLogController(controller: IFeedLogController?) {
        feedLogController = controller
    }

    fun getFeedLogController(): IFeedLogController? = feedLogController

    fun setScrollListener(tracker: FeedScrollTracker?) {
        scrollListener = tracker
    }

    fun getScrollListener(): FeedScrollTracker? = scrollListener

    fun setFeedCallback(callback: IFeedCallback?) {
        feedCallback = callback
    }

    fun getFeedCallback(): IFeedCallback? = feedCallback

    /** A cell opening its detail page; scrollNeeded: scroll the list back to it on return. */
    fun setCurrentCell(cellId: Long, cellType: Int, scrollNeeded: Boolean) {
        currentCellId = cellId
        currentCellType = cellType
        this.scrollNeeded = scrollNeeded
    }

    fun getCurrentCellId(): Long = currentCellId

    fun getCurrentCellType(): Int = currentCellType

    fun isScrollNeeded(): Boolean = scrollNeeded
}
