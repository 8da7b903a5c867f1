package com.evsaria.superb.m_feedui_common.util

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evsaria.superb.dockerbase.misc.IDockerDependency
import com.evsaria.superb.i_feedui_common.interfaces.IFeedStateHost
import com.evsaria.superb.i_feedui_common.interfaces.IFeedStateListener
import com.evsaria.superb.i_feedui_common.interfaces.ILoadMoreStateController
import com.evsaria.superb.i_feedui_common.model.FeedListRequest
import com.evsaria.superb.m_feedui_common.viewmodel.FeedViewModel

/**
 * Sends the loads of one feed page to its view model (load types as in FeedListRequest) and pages
 * it: a load-more starts when the list is scrolled to within PRELOAD_DISTANCE items of its end,
 * or at once after a result that asked for a check (a short page), while more pages exist.
 * Visible flags say in which page states a load-more may start: 1 while the page shows, 2 while
 * it is hidden.
 */
class FeedStateController(
    private val host: IFeedStateHost,
    private val viewModel: FeedViewModel,
    private val listenerManager: FeedListenerManager
) : ILoadMoreStateController, IDockerDependency {

    companion object {
        private const val PRELOAD_DISTANCE = 3
    }

    interface LoadListener {
        fun onLoad(request: FeedListRequest, module: String, fromUI: Boolean)
    }

    private var loadListener: LoadListener? = null
    private var hasMore = true
    private var needCheckLoadMore = false
    private var visibleFlags = 1
    private var lastLoadType = 0

    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            if (dy > 0) checkLoadMore(recyclerView)
        }
    }

    private val stateCallback = object : IFeedStateListener.Callback {
        override fun onDataChanged() {
            listenerManager.getRecyclerView()?.let { checkLoadMore(it) }
        }
    }

    init {
        listenerManager.addScrollListener(scrollListener)
        listenerManager.addListener(stateCallback)
    }

    fun setLoadListener(listener: LoadListener?) {
        loadListener = listener
    }

    fun setVisibleFlags(flags: Int) {
        visibleFlags = flags
    }

    /** Sends a load; false when the interceptor stopped it or a load is still running. */
    fun load(loadType: Int, module: String = "", fromUI: Boolean): Boolean {
        val request = FeedListRequest(loadType)
        if (host.getRequestInterceptor()?.interceptRequest(request) == true) {
            return false
        }
        if (!viewModel.doRequest(request)) {
            return false
        }
        lastLoadType = loadType
        loadListener?.onLoad(request, module, fromUI)
        return true
    }

    override fun hasMore(): Boolean = hasMore

    override fun setHasMore(hasMore: Boolean) {
        this.hasMore = hasMore
    }

    override fun isLoadingMore(): Boolean = lastLoadType == 3 && viewModel.isRequesting()

    /** True after a result too short to fill the list: check at once whether to load more. */
    fun setNeedCheckLoadMore(need: Boolean) {
        needCheckLoadMore = need
        if (need) {
            listenerManager.getRecyclerView()?.let { rv -> rv.post { checkLoadMore(rv) } }
        }
    }

    fun onDataChanged() {
        listenerManager.onDataChanged()
    }

    private fun checkLoadMore(recyclerView: RecyclerView) {
        if (!hasMore || viewModel.isRequesting()) return
        val stateFlag = if (host.isPageVisible()) 1 else 2
        if (visibleFlags and stateFlag == 0) return
        val layoutManager = recyclerView.layoutManager as? LinearLayoutManager ?: return
        val itemCount = layoutManager.itemCount
        if (itemCount == 0) return
        if (needCheckLoadMore || layoutManager.findLastVisibleItemPosition() >= itemCount - 1 - PRELOAD_DISTANCE) {
            if (load(3, "load_more", false)) {
                needCheckLoadMore = false
            }
        }
    }
}
