package com.evsaria.superb.feedui.view

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProviders
import com.bytedance.ies.uikit.base.IPageSelectable
import com.bytedance.news.common.service.manager.ServiceManager
import com.evsaria.android.main.IBottomBarHost
import com.evsaria.android.manager.FeedAdVideoBinder
import com.evsaria.android.mi.feed.repo.bean.cell.ListIdUtil
import com.evsaria.android.superb.i_ad.IAdService
import com.evsaria.android.uikit.widget.ObservableRecyclerView
import com.evsaria.android.utils.DeviceInfoUtil
import com.evsaria.android.uikit.widget.refreshlayout.CommonRefreshLayout
import com.evsaria.superb.dockerbase.misc.DockerContext
import com.evsaria.superb.feedui.FeedUIService
import com.evsaria.superb.feedui.R
import com.evsaria.superb.feedui.docker.part.header.DislikeHeaderDocker
import com.evsaria.superb.feedui.viewmodel.FeedListViewModel
import com.evsaria.superb.feedui.util.FeedListHelper
import com.evsaria.superb.feedui.util.FeedRepeatHelper
import com.evsaria.superb.i_feedui_common.bean.FeedParam
import com.evsaria.superb.i_feedui_common.interfaces.RequestInterceptor
import com.evsaria.superb.i_feedui_common.model.FeedListRequest
import com.evsaria.superb.m_feedui_common.view.FeedListAdapter
import com.evsaria.superb.m_feedui_common.viewmodel.FeedViewModel

/**
 * One channel page of the home tab (and of WebFeedListActivity): the feed list of the channel named
 * by its arguments (bundle_primary_list_id, bundle_parent_channel, bundle_list_name,
 * bundle_event_type, is_immersive, bundle_channel_extra, bundle_hide_stub_view), over the stub
 * views the page puts above the list (status bar, top bar, category bar).
 */
open class FeedListFragment : BaseFeedFragment(), IPageSelectable {

    private val primaryListId: Int get() = arguments?.getInt("bundle_primary_list_id", 0) ?: 0

    /** The channel this channel is a sub channel of (0: none). */
    val parentChannel: Int get() = arguments?.getInt("bundle_parent_channel", 0) ?: 0

    /** The page is one channel of the main screen's home tab (not a page of its own). */
    val isHomeTab: Boolean get() = activity is IBottomBarHost

    /** The channel's Pangle ad slot (rit) that the ad token is asked for; RequestParamsFiller names it launchTimeMillis. */
    val launchTimeMillis: Long? get() = FeedUIService.inst().getPangolinADRit(getListId()).takeIf { it > 0 }

    val adService: IAdService? get() = ServiceManager.getService(IAdService::class.java)

    /** The binder that makes the list's ad video holders ahead of time. */
    val adVideoBinder: FeedAdVideoBinder? get() = itemManager

    val feedListView: ObservableRecyclerView get() = mainRecyclerView

    /** Makes a holder of a view type ahead of time into the list's pool, so the first bind does not inflate. */
    val adViewHelper = AdViewPreloader()

    val docker: DockerContext get() = dockerContext

    /** Whether clicks on cells wait for the click check (off while a guide is showing). */
    var isEnableClickCheck = true

    lateinit var statusBarStubView: View
    lateinit var topStubView: View
    lateinit var categoryStubView: View
    lateinit var stubViewContainer: ViewGroup
    lateinit var headerView: View
    private lateinit var loadingContainer: ViewGroup
    private var feedRepeatHelper: FeedRepeatHelper? = null
    private var feedListHelper: FeedListHelper? = null

    /** Whether the page was last reported shown (null: not reported yet). */
    private var pageShown: Boolean? = null

    override fun getListId(): String {
        val parent = parentChannel
        return if (parent > 0) ListIdUtil.getListIdForChannel(parent, primaryListId) else ListIdUtil.getListIdForChannel(primaryListId)
    }

    override fun isImmersiveChannel(): Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The cells' author header that HeaderPart takes from the docker context (a dislike header,
        // as ViewPreloader's header pool holds).
        dockerContext.addDockerDependency(DislikeHeaderDocker(dockerContext))
    }

    /** The fields every event of this page carries: page "feed" and the channel (event type) it shows. */
    override fun getExtraLogInfo(): Map<String, Any?>? {
        val eventType = arguments?.getString("bundle_event_type").orEmpty()
        return hashMapOf("event_page" to "feed", "channel" to eventType, "origin_channel" to eventType)
    }

    override fun getLayoutId(): Int = R.layout.feedui_feed_list_fragment

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        statusBarStubView = view.findViewById(R.id.feedui_status_bar_stub)
        topStubView = view.findViewById(R.id.feedui_top_stub)
        categoryStubView = view.findViewById(R.id.feedui_category_stub)
        stubViewContainer = view.findViewById(R.id.feedui_stub_container)
        headerView = view.findViewById(R.id.feedui_header_view)
        loadingContainer = view.findViewById(R.id.feedui_loading_container)
        if (arguments?.getInt("bundle_hide_stub_view", 0) == 1) {
            stubViewContainer.visibility = View.GONE
        } else if (isHomeTab && !isImmersiveChannel()) {
            // The list starts below the main screen's status bar and the tab's channel strip, as
            // the tab's web channel pages do.
            statusBarStubView.layoutParams.height = DeviceInfoUtil.getStatusBarHeight(view.context)
            categoryStubView.layoutParams.height = resources.getDimensionPixelSize(R.dimen.feedui_tab_fragment_v2_tab_height)
        }
        super.onViewCreated(view, savedInstanceState)
    }

    override fun createViewModel(): FeedViewModel {
        val service = FeedUIService.inst()
        return ViewModelProviders.of(this, FeedListViewModel.ViewModelFactory(getListId(), service.dockerDataManager, service.dockerManager, getListLayoutStyle()))
            .get(FeedListViewModel::class.java)
    }

    override fun getRequestInterceptor(): RequestInterceptor? = createRequestInterceptor()

    open fun createRequestInterceptor(): RequestInterceptor = RequestParamsFiller(this)

    fun getHostContext(): Context? = context

    fun getRefreshLayout(): CommonRefreshLayout = swipeRefreshLayout

    fun getFeedAdapter(): FeedListAdapter = adapter

    fun getLoadingContainer(): ViewGroup = loadingContainer

    /** Drops cells the list has shown already (immersive lists turn it on). */
    fun getFeedRepeatHelper(): FeedRepeatHelper? {
        if (feedRepeatHelper == null) feedRepeatHelper = FeedRepeatHelper()
        return feedRepeatHelper
    }

    fun getFeedListHelper(): FeedListHelper? {
        if (feedListHelper == null) feedListHelper = FeedListHelper(getListId())
        return feedListHelper
    }

    fun setRefreshEnabled(enabled: Boolean) {
        if (isRootViewInitialized()) swipeRefreshLayout.setRefreshEnabled(enabled)
    }

    fun isViewReady(): Boolean = isRecyclerViewInitialized()

    /**
     * The page counts as shown while it is resumed, its visibility hint is set (the pager's current
     * page of a shown tab) and it is not hidden; each change is reported to onFeedVisibilityChanged
     * (the first time shown starts the list's first load).
     */
    private fun updatePageShown() {
        val shown = isResumed && userVisibleHint && !isHidden
        if (pageShown != shown) {
            pageShown = shown
            onFeedVisibilityChanged(shown)
        }
    }

    override fun onResume() {
        super.onResume()
        updatePageShown()
    }

    override fun onPause() {
        super.onPause()
        updatePageShown()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        updatePageShown()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        updatePageShown()
    }

    /** The tab strip made this page the shown one. */
    override fun onPageSelected() = onPageSelected(-1)

    override fun onPageUnselected() = onPageDeselected(-1)

    open fun onPageSelected(position: Int) {}

    open fun onPageDeselected(position: Int) {}

    /** Re-reads the system bars after they may have changed (immersive pages). */
    open fun refreshImmersiveBarAsync() {}

    open fun notifyParentLoadMore() {}

    open fun notifyParentRefresh() {}

    /** A request of this list started (refresh: from a pull), or finished when it no longer loads. */
    open fun onFeedRequestStart(request: FeedListRequest, module: String, refresh: Boolean) {}

    override fun onLoadingStateChanged(feedParam: FeedParam?, statusCode: Int, module: String, useCache: Boolean) {
        super.onLoadingStateChanged(feedParam, statusCode, module, useCache)
        if (feedParam != null) {
            onFeedRequestStart(feedParam, module, useCache)
        }
    }

    open fun isSupportPreload(): Boolean = true

    open fun isSupportDetailInner(): Boolean = true

    open fun isSupportVideoPreload(): Boolean = true

    override fun enablePreload(): Boolean = isSupportPreload()

    inner class AdViewPreloader {
        fun preloadView(parent: ViewGroup, viewType: Int) {
            val holder = FeedUIService.inst().dockerManager.onCreateViewHolder(layoutInflater, parent, viewType)
            (holder as? androidx.recyclerview.widget.RecyclerView.ViewHolder)?.let { feedListView.recycledViewPool.putRecycledView(it) }
        }
    }
}
