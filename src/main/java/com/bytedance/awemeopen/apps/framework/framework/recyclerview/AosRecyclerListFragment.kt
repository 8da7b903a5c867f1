/*
 * Shows an endlessly paged list in a RecyclerView, driven by the view model's dataList LiveData.
 * setListeners observes each ListState and moves the flow along: NEW marks the initial load,
 * INITIAL_LOAD and START_LOAD_MORE call fetchPage, and the success, fail and clear states update
 * the status view, the load-more footer and the adapter notifications, then call the open hooks.
 * The inner adapter reads items straight from dataList.value and keeps a set of bound holders so
 * they can all be unbound on release. Subclasses supply the span count, item view types and view
 * holders.
 */
package com.bytedance.awemeopen.apps.framework.framework.recyclerview

import android.annotation.SuppressLint
import android.content.res.Resources
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.TypedValue
import android.view.ViewGroup
import androidx.annotation.CallSuper
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.awemeopen.apps.framework.R
import com.bytedance.awemeopen.apps.framework.base.view.refresh.DmtStatusView
import com.bytedance.awemeopen.apps.framework.framework.AosBaseFragment
import com.bytedance.awemeopen.apps.framework.framework.datawithstate.ListState
import com.bytedance.awemeopen.apps.framework.framework.loadmoreadapter.LoadMoreRecyclerViewAdapter
import com.bytedance.awemeopen.apps.framework.profile.AmeDecoration2
import com.bytedance.awemeopen.infra.base.log.AoLog
import com.bytedance.awemeopen.infra.base.settings.SettingsManager
import kotlin.math.roundToInt

/**
 * 无限加载list Fragment
 */
@Suppress("UNCHECKED_CAST")
abstract class AosRecyclerListFragment<Model, VM : AosRecyclerListViewModel<Model>> : AosBaseFragment<VM>(), LoadMoreRecyclerViewAdapter.LoadMoreListener {
    /**
     * Created in initAdapter, which initViews reaches through initRecyclerView. The state
     * handlers, loadMore and releaseResources all use it, so initViews must run before any of
     * them.
     */
    protected lateinit var adapter: AosRecyclerItemAdapter<AosRecyclerItemViewHolder<Model>>
    protected var statusView: DmtStatusView? = null // 状态显示
    protected var recyclerView: RecyclerView? = null // 列表
    private var cache: HashMap<Any, Any>? = null
    private val tag = "AosRecyclerListFragment"

    // false 时收到 NEW 状态不会触发首次加载
    private var needRefresh = true

    /**
     * The adapter only calls this for positions inside 0 until dataCount, passing the item at that
     * index.
     */
    abstract fun getItemType(position: Int, item: Model): Int

    /**
     * Whatever this returns is cast to VH in the adapter, and only AosRecyclerItemViewHolder
     * instances are unbound on recycle.
     */
    abstract fun createViewHolder(parent: ViewGroup, viewType: Int): AosRecyclerItemViewHolder<Model>

    override fun getLayoutResId(): Int {
        return R.layout.aos_fragment_base_recycler_view
    }

    override fun initData(bundle: Bundle?) {
    }

    @CallSuper
    override fun initViews() {
        initStatusView()
        initRecyclerView()
    }

    private fun initStatusView() {
        // The nullable cast means a missing view leaves statusView null, and every later status
        // call is skipped through ?.
        statusView = findCachedViewById(R.id.status_view) as DmtStatusView?
        statusView?.isClickable = true
    }

    private fun initRecyclerView() {
        // A span count of zero or below falls back to one column, so getSpanCount() == 0 gives a
        // plain single-column grid.
        recyclerView = findCachedViewById(R.id.feed_content_recycler_view) as RecyclerView?
        recyclerView?.layoutManager =
            GridLayoutManager(activity, getSpanCount().takeIf { it > 0 } ?: 1)
        // 1dp 的分割线
        recyclerView?.addItemDecoration(
            AmeDecoration2(
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    1F,
                    Resources.getSystem().displayMetrics
                ).roundToInt()
            )
        )
        // Runs even when recyclerView is null, so the lateinit adapter is still initialised.
        initAdapter()
    }

    /**
     * 配置Layout Manager的列数
     */
    abstract fun getSpanCount() : Int

    private fun initAdapter() {
        adapter = AosRecyclerItemAdapter()
        // The footer starts in the same state used when no more pages exist. onInitialSuccess
        // switches it with resetLoadMoreState only when hasMore is true.
        adapter.showLoadMoreEmpty()
        // The adapter calls back into loadMore below.
        adapter.setLoadMoreListener(this)
        recyclerView?.adapter = adapter
    }

    @CallSuper
    override fun setListeners() {

        // The observer drives the state chain itself: NEW leads to markInitialLoad, and the
        // INITIAL_LOAD value that follows triggers the first fetch.
        getViewModel().dataList.observe(this, Observer { listState ->
            when (listState.state) {
                ListState.State.NEW ->
                    if (getNeedRefresh()) {
                        hideStatus()
                        getViewModel().markInitialLoad()
                    }

                ListState.State.INITIAL_LOAD -> {
                    // true marks a first-page fetch that reports through pageCallback. The
                    // load-more branch passes false and loadMoreCallback.
                    getViewModel().fetchPage(true, getViewModel().pageCallback)
                }

                ListState.State.INITIAL_SUCCESS -> {
                    onInitialSuccess()
                }

                ListState.State.INITIAL_FAIL -> {
                    onInitialFail()
                }

                ListState.State.START_LOAD_MORE -> {
                    getViewModel().fetchPage(false, getViewModel().loadMoreCallback)
                }

                ListState.State.LOAD_MORE_SUCCESS -> {
                    onLoadMoreSuccess()
                }

                ListState.State.LOAD_MORE_FAIL -> {
                    onLoadMoreFail()
                }

                ListState.State.CLEAR_DATA -> {
                    clearData()
                }

                else -> {
                }
            }
        })
    }

    /**
     * 滑动到列表顶部
     */
    fun scrollToTop() {
        recyclerView?.scrollToPosition(0)
    }

    /**
     * 清除缓存，重新加载列表
     */
    fun reload() {
        // Only the view model is touched here; the UI reset happens when the CLEAR_DATA state
        // reaches clearData.
        getViewModel().clearData()
    }

    private fun hideStatus() {
        // Despite its name, this shows the loading state while the first fetch starts.
        statusView?.showLoading()
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun clearData() {
        statusView?.showLoading()
        adapter.resetLoadMoreState()
        // A full refresh is used because the whole data set may have changed at once.
        recyclerView?.adapter?.notifyDataSetChanged()
    }

    override fun loadMore() {
        adapter.showLoadMoreLoading()
        getViewModel().startLoadMore()
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun onInitialSuccess() {
        statusView?.reset()
        // Reindexing has to happen before dataCount is read, so that the count includes the page
        // just loaded.
        getViewModel().reindexData()
        val dataCount = getViewModel().dataCount
        if (dataCount > 0) {
            recyclerView?.adapter?.notifyDataSetChanged()
            val lastLoadState = getViewModel().dataList.value
            if (lastLoadState != null && lastLoadState.hasMore) {
                adapter.resetLoadMoreState()
            } else {
                adapter.showLoadMoreEmpty()
            }
        } else {
            // With zero items only the empty status is shown, and the footer is left as it was.
            // onDataLoaded is still called below.
            statusView?.showEmpty()
        }

        // The !! relies on dataList holding the value that just triggered this handler.
        onDataLoaded(getViewModel().dataList.value!!.data, getViewModel().dataList.value?.hasMore == true)
    }

    private fun onInitialFail() {
        statusView?.showError()

        onInitialFailed()
    }

    private fun onLoadMoreSuccess() {
        // The page is appended first, so loadedCount and requestCount describe the new range. For
        // example, loadedCount 20 and requestCount 10 notify an insert at positions 20 through 29.
        getViewModel().appendIndexedPage()
        val loadState = getViewModel().dataList.value!!
        val startIndex = loadState.loadedCount
        val itemCount = loadState.requestCount
        recyclerView?.adapter?.notifyItemRangeInserted(startIndex, itemCount)

        recyclerView?.adapter?.notifyItemChanged(startIndex, itemCount)

        if (getViewModel().dataList.value?.hasMore == true) {
            adapter.resetLoadMoreState()
        } else {
            // Switching the footer to its no-more state waits 500 ms on the main looper instead of
            // happening at once.
            Handler(Looper.getMainLooper()).postDelayed({
                adapter.showLoadMoreEmpty()
            }, 500)
        }

        // Subclasses receive the inserted range together with the full current list.
        onRangeInserted(
            startIndex,
            itemCount,
            getViewModel().dataList.value!!.data,
            getViewModel().dataList.value?.hasMore == true
        )
    }

    private fun onLoadMoreFail() {
        adapter.showLoadMoreError()
        onLoadMoreFailed()
    }

    @CallSuper
    override fun releaseResources() {
        // Unbinds every holder still recorded as bound, including ones RecyclerView never
        // recycled.
        adapter.recycleAll()
    }

    open fun onInitialFailed() {}

    open fun onLoadMoreFailed() {}

    open fun onDataLoaded(data: List<Model>, hasMore: Boolean) {}

    open fun onRangeInserted(
        startIndex: Int,
        itemCount: Int,
        currentDataList: List<Model>,
        hasMore: Boolean
    ) {
    }

    protected fun setNeedRefresh(b: Boolean) {
        needRefresh = b
    }

    protected fun getNeedRefresh(): Boolean {
        return needRefresh
    }

    override fun clearViewCache() {
        cache?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    inner class AosRecyclerItemAdapter<VH : AosRecyclerItemViewHolder<Model>> :
        LoadMoreRecyclerViewAdapter() {

        /**
         * Holders currently bound. They are added on bind, removed on recycle, and cleared by
         * recycleAll.
         */
        private val holders = HashSet<VH>()

        override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
            super.onViewRecycled(holder)

            // 加载更多等其他类型的 holder 不做处理
            if (holder !is AosRecyclerItemViewHolder<*>) {
                return
            }
            val viewHolder = (holder as VH)
            // A holder missing from the set was already unbound or never bound. When the
            // ao_on_view_recycled_fix setting is true, the second unbind is skipped and logged;
            // otherwise it is unbound anyway.
            if (!holders.contains(viewHolder)) {
                val settings = SettingsManager.getSettings2("ao_feature_bugfix")
                if (settings != null && settings.getBoolean("ao_on_view_recycled_fix")) {
                    AoLog.debug(tag, "holderSet not contains holder")
                    return
                }
            }

            viewHolder.unbind()
            holders.remove(viewHolder)
        }

        override fun getBasicItemViewType(position: Int): Int {
            // Positions past the data, such as the footer, get view type 0. With dataCount 5,
            // position 5 returns 0.
            return if (position in 0 until getViewModel().dataCount) {
                val loadState = getViewModel().dataList.value!!
                this@AosRecyclerListFragment.getItemType(position, loadState.data[position])
            } else {
                0
            }
        }

        override fun onBindBasicViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val loadState = getViewModel().dataList.value!!
            (holder as VH).bind(loadState.data[position], position)
            // Recording the holder after bind is what lets onViewRecycled and recycleAll unbind it
            // later.
            holders.add(holder)
        }

        override fun onCreateBasicViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return this@AosRecyclerListFragment.createViewHolder(parent, viewType)
        }

        override fun getBasicItemCount(): Int {
            // The count comes from the raw size of the current list, not from the view model's
            // dataCount.
            val loadState = getViewModel().dataList.value!!
            return loadState.data.size
        }

        fun recycleAll() {
            holders.forEach {
                it.unbind()
            }
            holders.clear()
        }

    }
}
