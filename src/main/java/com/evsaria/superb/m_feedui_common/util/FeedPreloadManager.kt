package com.evsaria.superb.m_feedui_common.util

import androidx.recyclerview.widget.LinearLayoutManager
import com.evsaria.superb.i_feedui_common.interfaces.IFeedStateListener
import com.evsaria.superb.m_feedui_common.view.FeedListAdapter

/**
 * Makes the view holders of the next cells before they scroll in: after each data change, the
 * view types of the PRELOAD_COUNT cells below the last visible one get one cached holder each
 * (once per view type while started). feedType 2 (a double-column list) looks twice as far.
 */
class FeedPreloadManager private constructor(
    private val listenerManager: FeedListenerManager,
    private val adapter: FeedListAdapter,
    feedType: Int
) {
    companion object {
        private const val PRELOAD_COUNT = 3

        @JvmStatic
        fun create(listenerManager: FeedListenerManager, adapter: FeedListAdapter, feedType: Int): FeedPreloadManager =
            FeedPreloadManager(listenerManager, adapter, feedType)
    }

    private val distance = if (feedType == 2) PRELOAD_COUNT * 2 else PRELOAD_COUNT
    private val cachedTypes = HashSet<Int>()

    private val callback = object : IFeedStateListener.Callback {
        override fun onDataChanged() {
            preload()
        }
    }

    fun start() {
        listenerManager.addListener(callback)
    }

    fun stop() {
        listenerManager.removeListener(callback)
        cachedTypes.clear()
    }

    private fun preload() {
        val recyclerView = listenerManager.getRecyclerView() ?: return
        val last = (recyclerView.layoutManager as? LinearLayoutManager)?.findLastVisibleItemPosition() ?: return
        for (position in last + 1..minOf(last + distance, adapter.itemCount - 1)) {
            val viewType = adapter.getItemViewType(position)
            if (cachedTypes.add(viewType)) {
                adapter.cacheViewHolder(recyclerView, viewType)
            }
        }
    }
}
