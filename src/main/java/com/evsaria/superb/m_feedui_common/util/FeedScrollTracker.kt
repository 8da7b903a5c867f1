/*
 * The scrollListener records each state and sums dy, then passes both on to the callback. attach
 * moves that listener to a new list. The adapter is only held for getAdapter.
 */
package com.evsaria.superb.m_feedui_common.util

import androidx.recyclerview.widget.RecyclerView


/**
 * Follows the scrolling of a feed list: its scroll state, the distance scrolled since the last
 * idle state, and the list's adapter; the callback hears state changes and scrolls.
 */
class FeedScrollTracker(private val callback: Callback) {

    interface Callback {
        /**
         * Empty defaults let an implementer override only the event it needs.
         */
        fun onScrollStateChanged(newState: Int) {}

        fun onScrolled(dy: Int, totalDy: Int) {}
    }

    private var recyclerView: RecyclerView? = null
    private var adapter: RecyclerView.Adapter<*>? = null
    private var listenerManager: FeedListenerManager? = null
    var scrollState = RecyclerView.SCROLL_STATE_IDLE
        private set
    var scrolledDistance = 0
        private set

    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            // The reset comes before the callback, so after an idle state the next onScrolled
            // starts its total from zero: dy 30 then -10 gives totals 30 and 20.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) scrolledDistance = 0
            scrollState = newState
            callback.onScrollStateChanged(newState)
        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            scrolledDistance += dy
            callback.onScrolled(dy, scrolledDistance)
        }
    }

    fun attach(recyclerView: RecyclerView) {
        // Removing the listener from the previous list keeps one list feeding the total. Attaching
        // the same list twice does not register it twice.
        this.recyclerView?.removeOnScrollListener(scrollListener)
        recyclerView.addOnScrollListener(scrollListener)
        this.recyclerView = recyclerView
    }

    fun setAdapter(adapter: RecyclerView.Adapter<*>) {
        this.adapter = adapter
    }

    fun getAdapter(): RecyclerView.Adapter<*>? = adapter

    fun setListenerManager(listenerManager: FeedListenerManager) {
        this.listenerManager = listenerManager
    }
}
