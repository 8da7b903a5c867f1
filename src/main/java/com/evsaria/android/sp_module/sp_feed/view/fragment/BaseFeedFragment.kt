/*
 * Runs one short-play list page. onCreate builds the presenter and joins the event bus.
 * onViewCreated finds or builds the list views, registers the fragment and the presenter in the
 * docker context and attaches itself to the presenter. It then starts the first load at once, or
 * waits for the SDK's init callback. The presenter answers through the FeedView methods, which
 * append to or replace the adapter's data and update the empty view. onResume and onPause set page
 * visibility, which also decides whether cards may play. onDestroyView undoes the view-side links,
 * and onDestroy leaves the bus.
 */
package com.evsaria.android.sp_module.sp_feed.view.fragment

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.evsaria.android.sp_module.shortplay.R
import com.evsaria.android.sp_module.shortplay.ShortPlayServiceImpl
import com.evsaria.android.sp_module.shortplay.SimpleCallback
import com.evsaria.android.sp_module.shortplay.eventbus.EventBus
import com.evsaria.android.sp_module.shortplay.eventbus.EventSubscriber
import com.evsaria.android.sp_module.shortplay.eventbus.QueueEntry
import com.evsaria.android.sp_module.sp_feed.FeedContract
import com.evsaria.android.sp_module.sp_feed.api.FeedActionHandler
import com.evsaria.android.sp_module.sp_feed.api.FeedItemListener
import com.evsaria.android.sp_module.sp_feed.api.FeedPlayStateProvider
import com.evsaria.android.sp_module.sp_feed.api.FeedVisibilityCallback
import com.evsaria.android.sp_module.sp_feed.api.RecyclerScrollDependency
import com.evsaria.android.sp_module.sp_feed.presenter.FeedErrorUtil
import com.evsaria.android.sp_module.sp_feed.presenter.FeedPresenter
import com.evsaria.android.sp_module.sp_feed.repo.model.ShortPlayItem
import com.evsaria.android.sp_module.sp_feed.view.BaseFeedAdapter
import com.evsaria.android.sp_module.sp_feed.view.ViewItemData
import com.evsaria.superb.dockerbase.misc.DockerContext

/**
 * Base of the short-play list pages (channel feed, history, search, favorites): one RecyclerView
 * fed by the presenter from createPresenter, the docker context its holders read their
 * dependencies from, the empty view and the load-more trigger. Subclasses pick the layout
 * manager, decoration, report params and what a click opens.
 */
abstract class BaseFeedFragment : Fragment(), FeedContract.FeedView, EventSubscriber, FeedVisibilityCallback,
    FeedItemListener, RecyclerScrollDependency, FeedPlayStateProvider, FeedActionHandler {

    /**
     * Set in onCreate. presenter() rebuilds it if it is read before then.
     */
    private var feedPresenter: FeedPresenter? = null
    private var dockerContext: DockerContext? = null
    private var feedAdapter: BaseFeedAdapter? = null
    private var recyclerView: RecyclerView? = null
    private var refreshContainer: FrameLayout? = null
    /**
     * Filled in onViewCreated and cleared in onDestroyView. headerView() makes a detached header
     * when none is set.
     */
    private var header: FeedHeaderView? = null
    private val errorUtil = FeedErrorUtil()
    /**
     * Changes only through onVisibilityChanged. isPlayable reports this value, so it decides
     * whether cards may play.
     */
    private var pageVisible = false
    /**
     * Reset in onCreate, so a fragment that is created again starts as not destroyed.
     */
    private var destroyed = false

    /** True once onDestroy ran; async callbacks check it with isAdded. */
    val isDestroyed: Boolean get() = destroyed

    abstract fun createPresenter(): FeedPresenter

    abstract fun createLayoutManager(): RecyclerView.LayoutManager

    abstract fun createItemDecoration(): RecyclerView.ItemDecoration

    open fun getLayoutId(): Int = R.layout.sp_fragment_feed_list

    /**
     * Registering with the bus here, and unregistering in onDestroy, keeps the fragment subscribed
     * across view rebuilds.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        destroyed = false
        feedPresenter = createPresenter()
        EventBus.getInstance().register(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(getLayoutId(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Holders look up their dependencies in this context, so both the fragment and the
        // presenter are added before the adapter is built.
        val docker = DockerContext(requireContext(), this)
        dockerContext = docker
        docker.addDockerDependency(this)
        presenter().let { docker.addDockerDependency(it) }
        // Layouts of subclasses may not hold the list views; they are added to the root then.
        val root = view as ViewGroup
        // A found container is reused. Otherwise a new one goes in at index 0 of the root, so the
        // root's existing children draw above it.
        val refresh = view.findViewById(R.id.sp_feed_refresh_container)
            ?: FrameLayout(requireContext()).also {
                it.id = R.id.sp_feed_refresh_container
                root.addView(it, 0, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            }
        refreshContainer = refresh
        // A new list is placed inside the refresh container, which is the same parent the header
        // is added to below.
        val rv = view.findViewById(R.id.sp_feed_recycler_view) ?: RecyclerView(requireContext()).also {
            it.id = R.id.sp_feed_recycler_view
            refresh.addView(it, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        }
        recyclerView = rv
        // Only the top padding is replaced. The other sides keep what the layout set.
        rv.setPadding(rv.paddingLeft, getTopOffset(), rv.paddingRight, rv.paddingBottom)
        // Lets rows scroll through the top padding instead of being clipped at it.
        rv.clipToPadding = false
        rv.layoutManager = createLayoutManager()
        rv.addItemDecoration(createItemDecoration())
        val adapter = BaseFeedAdapter(requireContext(), docker)
        feedAdapter = adapter
        rv.adapter = adapter
        // Fires on every scroll state change (dragging, settling, idle), not only when scrolling
        // stops.
        rv.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                onListScrollStateChanged(recyclerView, newState != RecyclerView.SCROLL_STATE_IDLE)
                // Scrolling near the end (within the preload count) asks for the next page.
                if (!recyclerView.canScrollVertically(1) || lastVisiblePosition() >= adapter.itemCount - 1 -
                    (if (isPreloadEnabled()) getPreloadCount() else 0)
                ) {
                    // Example: 20 items with getPreloadCount() 3 load more once the last visible
                    // position reaches 16. With preload off, they load at 19. Load also runs when
                    // the list cannot scroll down any more. One gesture can call this several
                    // times.
                    onLoadMore()
                }
            }
        })
        // Added to the container after the list, so the frame layout draws it over the list's top
        // edge.
        val headerView = FeedHeaderView(requireContext())
        headerView.visibility = if (isHeaderHidden()) View.GONE else View.VISIBLE
        header = headerView
        refresh.addView(headerView, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        // A shown header line sits above the list's first row, not over it.
        if (!isHeaderHidden()) {
            // An unspecified measure gives the header's natural height, because layout has not run
            // yet at this point.
            headerView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
            rv.setPadding(rv.paddingLeft, rv.paddingTop + headerView.measuredHeight, rv.paddingRight, rv.paddingBottom)
        }
        // Attached before the first refresh, so the presenter has a view to deliver the first
        // results to.
        presenter().attachView(this)
        // The feed's requests need the short-play SDK set up; before that the first load waits
        // for its init callback.
        val service = ShortPlayServiceImpl.getInst()
        // When the SDK is not ready yet, the callback starts the same FIRST_AUTO refresh.
        // onDestroyView unregisters it.
        if (service.isInited()) {
            presenter().refresh(FeedContract.RefreshType.FIRST_AUTO)
        } else {
            service.registerInitCallback(initCallback)
        }
    }

    /**
     * Held as a field so the same instance can be unregistered in onDestroyView.
     */
    private val initCallback = object : SimpleCallback {
        override fun onSuccess() {
            // Skipped when the fragment's view is already gone by the time init finishes.
            if (view != null) presenter().refresh(FeedContract.RefreshType.FIRST_AUTO)
        }

        override fun onFailure(message: String) {
            // A failed init loads nothing, so hideLoading shows the empty view when the adapter
            // holds no items.
            hideLoading()
        }
    }

    /**
     * Returns -1 without a LinearLayoutManager (GridLayoutManager counts as one). The load-more
     * check then depends on whether the list can scroll.
     */
    private fun lastVisiblePosition(): Int {
        val lm = recyclerView?.layoutManager as? androidx.recyclerview.widget.LinearLayoutManager ?: return -1
        return lm.findLastVisibleItemPosition()
    }

    override fun onResume() {
        super.onResume()
        // Resume and pause are the only visibility sources in this class. Other callers of
        // onVisibilityChanged go through the same duplicate check.
        onVisibilityChanged(true)
    }

    override fun onPause() {
        super.onPause()
        onVisibilityChanged(false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops a pending SDK init from refreshing a presenter whose view has been detached.
        ShortPlayServiceImpl.getInst().unregisterInitCallback(initCallback)
        feedPresenter?.let { it.detachView(this) }
        errorUtil.release()
        // The list view lets go of the adapter before it is released. feedAdapter itself is kept.
        recyclerView?.adapter = null
        recyclerView = null
        refreshContainer = null
        header = null
    }

    override fun onDestroy() {
        super.onDestroy()
        // Read by isDestroyed. Unlike the view fields, the presenter and the adapter are not
        // cleared here.
        destroyed = true
        EventBus.getInstance().unregister(this)
    }

    override fun onDetach() {
        super.onDetach()
    }

    /**
     * Lazily builds and stores a presenter, so calls made before onCreate still get one.
     */
    fun presenter(): FeedPresenter = feedPresenter ?: createPresenter().also { feedPresenter = it }

    fun getPresenter(): FeedPresenter = presenter()

    fun getFeedAdapter(): BaseFeedAdapter? = feedAdapter

    /**
     * Throws until onViewCreated has built the adapter.
     */
    override val adapter: BaseFeedAdapter
        get() = feedAdapter ?: throw IllegalStateException("feed view not created")

    /**
     * Builds a context on demand with requireContext(), which throws when the fragment is not
     * attached.
     */
    fun docker(): DockerContext = dockerContext ?: DockerContext(requireContext(), this).also { dockerContext = it }

    fun errorHelper(): FeedErrorUtil = errorUtil

    /**
     * Falls back to the fragment's root view. requireView() throws when there is none.
     */
    fun refreshView(): View = refreshContainer ?: requireView()

    fun headerView(): FeedHeaderView = header ?: FeedHeaderView(requireContext()).also { header = it }

    open fun isHeaderHidden(): Boolean = true

    open fun getTopOffset(): Int = 0

    open fun isPreloadEnabled(): Boolean = true

    open fun getPreloadCount(): Int = 0

    open fun getEventParams(): Map<String, Any> = getReportParams()

    open fun getReportParams(): Map<String, Any> = HashMap()

    open fun isItemSelectable(item: ShortPlayItem): Boolean = true

    open fun isNotSelecting(): Boolean = true

    open fun getPageType(): Int = 0

    fun isPageVisible(): Boolean = pageVisible

    /** Called when the page becomes visible to the user. */
    open fun onPageShow() {}

    /**
     * onPageShow runs only on a change from hidden to shown. A repeated call with the same value
     * does nothing.
     */
    override fun onVisibilityChanged(visible: Boolean) {
        if (pageVisible == visible) return
        pageVisible = visible
        if (visible) onPageShow()
    }

    open fun onLoadMore() {
        presenter().loadMore()
    }

    open fun reloadData() {
        presenter().refresh(FeedContract.RefreshType.BY_USER)
    }

    open fun onItemClick(item: ViewItemData) {}

    open fun onRequireLogin() {}

    /** Bus events; the presenter gets its own. */
    override fun onEvent(event: QueueEntry) {}

    /**
     * The empty view is updated from whether this list is empty; the cache type is not used here.
     */
    open fun onListLoaded(list: List<FeedContract.ViewItemWrapper>, type: FeedContract.CacheType) {
        val container = view as? ViewGroup
        errorUtil.updateEmptyView(container, list.isEmpty(), list.isEmpty())
    }

    // FeedView

    override fun showItems(items: List<FeedContract.ViewItemWrapper>) {
        // Appends one page: the adapter keeps its earlier items and adds these after them. No
        // empty-view check runs.
        feedAdapter?.appendData(items.map { it.viewItemData }.toMutableList())
    }

    /**
     * Replaces everything. For example, three cached items followed by five fresh ones leave five
     * items, then the empty view is updated.
     */
    override fun showItemsWithCache(items: List<FeedContract.ViewItemWrapper>, cacheType: FeedContract.CacheType) {
        feedAdapter?.replaceData(items.map { it.viewItemData }.toMutableList())
        onListLoaded(items, cacheType)
    }

    override fun showLoading() {}

    override fun hideLoading() {
        // Elvis binds tighter than ==, so a missing adapter counts as zero items and the empty
        // view is shown.
        if (feedAdapter?.itemCount ?: 0 == 0) {
            errorUtil.updateEmptyView(view as? ViewGroup, true, true)
        }
    }

    override fun showEmpty() {
        errorUtil.updateEmptyView(view as? ViewGroup, true, feedAdapter?.itemCount ?: 0 == 0)
    }

    // FeedItemListener: holders report through the docker context.

    override fun onListScrollStateChanged(recyclerView: RecyclerView, newState: Boolean) {}

    override fun onProgressUpdate(item: ViewItemData, progress: Long, duration: Float) {}

    override fun onPlayStateChanged(item: ViewItemData, isPlaying: Boolean) {}

    // Named events a card reports (video_play, video_pause, video_duration); a tap comes through onItemAction.
    override fun onItemClick(eventKey: String, item: ViewItemData, position: Int) {}

    override fun onItemProgress(eventKey: String, item: ViewItemData, position: Int, progress: Float) {}

    // FeedActionHandler: a card's tap opens its drama; its favourite button favourites (canHandle) or
    // unfavourites (canDismiss) it through the presenter, and the card reports the click; the empty
    // card's tap asks for sign-in (onRequireLogin).

    override fun onItemAction(item: ViewItemData) {
        onItemClick(item)
    }

    /**
     * Always returns true once the favourite request has been handed to the presenter.
     */
    override fun canHandle(item: ShortPlayItem): Boolean {
        presenter().favorite2(item.shortplayId)
        return true
    }

    /**
     * Always returns true once the unfavourite request has been handed to the presenter.
     */
    override fun canDismiss(item: ShortPlayItem): Boolean {
        presenter().cancelFavorite(item.shortplayId)
        return true
    }

    override fun onActionDone() = onRequireLogin()

    // RecyclerScrollDependency

    override fun addOnScrollListener(scrollListener: RecyclerView.OnScrollListener) {
        recyclerView?.addOnScrollListener(scrollListener)
    }

    override fun removeOnScrollListener(scrollListener: RecyclerView.OnScrollListener) {
        recyclerView?.removeOnScrollListener(scrollListener)
    }

    /**
     * Reports idle when the list view does not exist (before onViewCreated or after
     * onDestroyView).
     */
    override fun getScrollState(): Int = recyclerView?.scrollState ?: RecyclerView.SCROLL_STATE_IDLE

    // FeedPlayStateProvider: cards play only while the page is shown.
    override fun isPlayable(): Boolean = pageVisible
}

/** The line above a result list naming what was searched. */
class FeedHeaderView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : TextView(context, attrs) {
    /**
     * Shows the line even when it was created GONE. The list's top padding is not changed here.
     */
    fun setKeyword(keyword: String) {
        text = keyword
        visibility = View.VISIBLE
    }
}
