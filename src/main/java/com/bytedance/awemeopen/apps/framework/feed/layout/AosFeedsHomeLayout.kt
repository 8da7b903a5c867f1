/*
 * Builds the home feed screen from the page config in the bundle. When neither the follow nor the
 * series channel is on, it adds one recommend layout straight into the root frame. Otherwise it
 * builds a pager of up to three child layouts (series, follow, recommend, left to right) with a
 * tab strip above it. A tab click goes through selectTab, which moves the pager, indicator and
 * colors, and onPageSelected stops the pages left behind and starts the new one. Host lifecycle,
 * visibility and badge calls reach only the page at currentSeletecdIndex, so that index must
 * follow feedPages order.
 */
package com.bytedance.awemeopen.apps.framework.feed.layout

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.content.res.Resources
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.bytedance.awemeopen.core.ServiceLocator
import com.bytedance.awemeopen.apps.framework.AosExtConfig
import com.bytedance.awemeopen.apps.framework.R
import com.bytedance.awemeopen.apps.framework.base.view.toast.AosToast
import com.bytedance.awemeopen.apps.framework.card.CardState
import com.bytedance.awemeopen.apps.framework.base.view.scrollablelayout.DmtViewPager
import com.bytedance.awemeopen.apps.framework.feed.follow.FollowProviderFactory
import com.bytedance.awemeopen.apps.framework.feed.follow.HomeTopTabItemView
import com.bytedance.awemeopen.apps.framework.feed.follow.MainTabStripScrollView
import com.bytedance.awemeopen.apps.framework.feed.follow.MultiTabPageAdapter
import com.bytedance.awemeopen.apps.framework.feed.follow.NoScrollViewPager
import com.bytedance.awemeopen.apps.framework.feed.follow.TabIndicatorHelper
import com.bytedance.awemeopen.apps.framework.feed.follow.util.RelativeLayoutUtils
import com.bytedance.awemeopen.apps.framework.feed.home.AosFeedsHomeFragment
import com.bytedance.awemeopen.apps.framework.feed.home.FeedHomeContainerViewModel
import com.bytedance.awemeopen.apps.framework.feed.layout.base.ILifeCycleView
import com.bytedance.awemeopen.apps.framework.feed.layout.layout.AosBaseLayout
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.AosFeedsChannelFragment
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.AosFollowFeedViewModel
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.AosRecomendFeedViewModel
import com.bytedance.awemeopen.apps.framework.framework.AosViewModel
import com.bytedance.awemeopen.apps.framework.series.homepage.AosSeriesHomepageLayout
import com.bytedance.awemeopen.apps.framework.utils.FastClickUtils
import com.bytedance.awemeopen.apps.framework.utils.TimeFormatUtils
import com.bytedance.awemeopen.apps.framework.utils.statusbar.StatusBarStyleHelper
import com.bytedance.awemeopen.export.api.pageconfig.feedhome.HomePageListener
import com.bytedance.awemeopen.export.api.pageconfig.recfeed.FeedPageConfig
import com.bytedance.awemeopen.export.api.series.homepage.SeriesHomePageConfig
import com.bytedance.awemeopen.export.api.util.ViewVisibilityUtils
import com.bytedance.awemeopen.infra.base.b.SharedPrefs
import com.bytedance.awemeopen.infra.base.event.EventParamsProvider
import com.bytedance.awemeopen.infra.base.live.LivePreviewManager
import com.bytedance.awemeopen.infra.base.settings.SettingsManager
import com.bytedance.awemeopen.common.core.analytics.AnalyticsService
import com.bytedance.awemeopen.common.account.AccountService2
import com.bytedance.awemeopen.servicesapi.callback.IntCallback
import com.bytedance.awemeopen.servicesapi.callback.PlayerViewProvider
import org.json.JSONObject
import java.util.ArrayList
import java.util.HashMap
import kotlin.math.roundToInt

/**
 * Acts as its own tab click listener and pager listener; aosFeedsChannelFragment is only used to
 * reach its parent fragment.
 */
open class AosFeedsHomeLayout(context: Context, var aosFeedsChannelFragment: AosFeedsChannelFragment?) : AosBaseLayout<FeedHomeContainerViewModel>(context),
    View.OnClickListener, ViewPager.OnPageChangeListener, FeedLayoutCallback {

    /**
     * Built in setupTabs only when the follow channel is on, but its create() waits until the
     * follow tab is first selected in onPageSelected.
     */
    var aosFollowFeedLayout: AosFollowFeedLayout? = null

    /**
     * Exists in both modes: a direct child of root_layout with no tabs, the last pager page with
     * tabs.
     */
    var aosRecommendFeedLayout : AosRecommendFeedLayout?= null

    //内容频道
    var aosSeriesHomeLayout: AosSeriesHomepageLayout?= null

    //上次按返回键的时间
    private var lastBackPressTime: Long = 0

    /**
     * Looked up from stub_container only when a live preview is attached.
     */
    private var stubContainer: FrameLayout? = null

    /**
     * Kept so onDestroy can release the preview view.
     */
    private var livePreview: PlayerViewProvider? = null

    private lateinit var scrollView: MainTabStripScrollView


    private lateinit var indicatorManager: TabIndicatorHelper

    private lateinit var viewPager: NoScrollViewPager

    private var pageAdapter: MultiTabPageAdapter? = null

    private var pageConfig: FeedPageConfig? = null

    private lateinit var tabContainerView: ViewGroup

    private lateinit var tabIndicator: View

    private var eventParamsProvider: EventParamsProvider? = null

    private var selectedTabView: View? = null

    /**
     * Index into feedPages of the visible page; updateTabIndicator overwrites the start value of 1
     * with the recommend position, and it is only read in tab mode, where feedPages is never
     * empty.
     */
    var currentSeletecdIndex = 1

    /**
     * Filled by inserting at the front, so the order is series, follow, recommend: [R] becomes
     * [F,R], then [S,F,R].
     */
    var feedPages: MutableList<View> = ArrayList()

    //频道顺序：短剧>关注>推荐

    override fun getLayoutRes(): Int = R.layout.aos_layout_main_page

    override fun getViewModelClass(): Class<FeedHomeContainerViewModel> = FeedHomeContainerViewModel::class.java

    override fun initViews() {
        setupTabs()
    }

    /**
     * Copied into child layouts when they are built, so it must be set before initViews; later
     * reassignment does not reach them.
     */
    var recommendFeedListener : RecommendFeedListener?= null

    /**
     * Single-channel path: the recommend layout shares this layout's bundle and view model owner
     * and is created at once.
     */
    private fun addRecommendLayout() {
        findViewById<FrameLayout>(R.id.root_layout).apply {
            aosRecommendFeedLayout =
                AosRecommendFeedLayout(this@AosFeedsHomeLayout.context).also {
                    it.setRecommendFeedListener(recommendFeedListener)
                    it.setArguments(bundle)
                    it.viewModelStoreOwner = this@AosFeedsHomeLayout.viewModelStoreOwner
                    it.create()
                    addView(it)
                }
        }
    }

    /**
     * Every channel check here reads pageConfig, so initData must have run first or only the
     * recommend layout is built.
     */
    private fun setupTabs() {
        if (!hasFollowChannel() && !hasSeriesChannel()) {
            addRecommendLayout()
            return
        }

        // Reached only with at least two channels, so the pager always gets two or three pages.
        vm.setPageSelected(true)
        viewPager = findViewById<View>(R.id.viewpager) as NoScrollViewPager
        scrollView = findViewById<View>(R.id.stub_tab_scroll_view) as MainTabStripScrollView
        viewPager.setVisibility(View.VISIBLE)
        scrollView.setVisibility(View.VISIBLE)

        val inflater = LayoutInflater.from(context)
        tabContainerView = inflater.inflate(R.layout.aos_feed_top_tab_container, null) as ViewGroup
        tabIndicator = tabContainerView.findViewById(R.id.view_tab_indicator)
        // labels gets the same front insertions as feedPages, so label i always names page i.
        val labels: MutableList<String> = ArrayList()
        aosRecommendFeedLayout = AosRecommendFeedLayout(context).also {
            it.setArguments(bundle)
            it.setMultiTab(true)
            it.setRecommendFeedListener(recommendFeedListener)
            it.viewModelStoreOwner = this@AosFeedsHomeLayout.viewModelStoreOwner
            it.create()
            feedPages.add(it)
        }
        labels.add("推荐")
        if (hasFollowChannel()) {
            aosFollowFeedLayout = AosFollowFeedLayout(context, this).also {
                it.setArguments(bundle)
                it.recommendFeedListener = recommendFeedListener
                // Inserted without create(); onPageSelected creates it on first use.
                feedPages.add(0, it)
                it.viewModelStoreOwner = this@AosFeedsHomeLayout.viewModelStoreOwner
            }
            labels.add(0, "关注")
        }
        if (hasSeriesChannel()) {
            aosSeriesHomeLayout = AosSeriesHomepageLayout(context).also {
                // Falls back to a default series config; showBackButton is taken from the page
                // config, or true when that is missing.
                var seriesHomePageConfig = pageConfig?.seriesConfig ?: SeriesHomePageConfig()
                seriesHomePageConfig.showBackButton = pageConfig?.showBackButton ?: true
                val seriesHomePageBundle = Bundle()
                seriesHomePageBundle.putParcelable(
                    "SERIES_HOMEPAGE_CONFIG_CONFIG_KEY",
                    seriesHomePageConfig
                )
                it.setArguments(seriesHomePageBundle)
                it.setSeriesChannel(true)
                it.viewModelStoreOwner = this@AosFeedsHomeLayout.viewModelStoreOwner
                it.create()
                feedPages.add(0, it)
            }
            labels.add(0, "短剧")
        }

        pageAdapter = MultiTabPageAdapter(feedPages)
        viewPager.adapter = pageAdapter
        viewPager.setOnPageChangeListener(this@AosFeedsHomeLayout)
        indicatorManager = TabIndicatorHelper(tabIndicator)
        // Clearing and re-adding the indicator makes it child 0, so every tab lookup by page index
        // uses index + 1.
        tabContainerView.removeAllViews()
        tabContainerView.addView(tabIndicator)
        // Each tab is placed right of the previous one, giving the same left-to-right order as the
        // pages.
        var lastTabItemView: HomeTopTabItemView? = null
        val tabViewList: MutableList<HomeTopTabItemView> = ArrayList()
        val offsetProvider = FollowProviderFactory.createOffsetProvider()
        for (label in labels) {
            val tabItemView = context?.let { HomeTopTabItemView(it) }
            tabItemView?.id = tabItemView.hashCode()
            // With two tabs only the recommend tab drops its badge stub; with three, recommend and
            // series drop it, so only the follow tab keeps one.
            if (labels.size == 2 && label == "推荐") {
                tabItemView?.hideBadgeStub()
            }
            if (labels.size == 3 && (label == "推荐" || label == "短剧")) {
                tabItemView?.hideBadgeStub()
            }
            val tabItemViewLayoutParam = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.MATCH_PARENT
            )
            tabContainerView.addView(tabItemView, tabItemViewLayoutParam)
            tabItemView?.setTextSize(offsetProvider.layoutOffset)
            tabItemView?.setText(label)
            tabItemView?.setOnClickListener(this@AosFeedsHomeLayout)
            if (lastTabItemView != null) {
                RelativeLayoutUtils.placeRightOf(tabItemView, lastTabItemView)
            }
            tabItemView?.let { tabViewList.add(it) }
            lastTabItemView = tabItemView
        }

        // The two-tab strip gets 21dp right padding, converted with the system display metrics.
        if (labels.size == 2) {
            scrollView.setPadding(
                0, 0, TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 21f, Resources.getSystem().displayMetrics
                ).roundToInt(), 0
            )
        }

        // Selects the recommend tab before the strip is attached to the scroll view.
        updateTabIndicator()
        removeView(tabContainerView)
        scrollView.addView(tabContainerView)
        scrollView.setupMainTabStrip(
            viewPager as DmtViewPager,
            tabViewList,
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 44f, Resources.getSystem().displayMetrics
            )
                .roundToInt(),
            tabViewList.size
        )
        // Shows the follow red dot at most once per calendar day for logged-in users: a stored
        // stamp of 0 (never shown) is not today, so the dot shows and now is saved; later calls
        // the same day skip it.
        if (ServiceLocator.get(AccountService2::class.java).isLoggedIn()) {
            val preferences: SharedPreferences = SharedPrefs.getPreferences(
                name = "recommend_feed"
            )
            val smallRedDotTimeStamp = preferences.getLong(
                "recommend_feed_show_red_point",
                0
            )
            if (!TimeFormatUtils.isSameDay(smallRedDotTimeStamp, System.currentTimeMillis())) {
                showFollowRedDot()
                attachLivePreview()
                SharedPrefs.getPreferences(name = "recommend_feed").edit()
                    .putLong(
                        "recommend_feed_show_red_point",
                        System.currentTimeMillis()
                    )
                    .apply()
            }
        }
    }
    /**
     * Recommend is always the last page: both extra channels give 2, one gives 1, none gives 0.
     */
    private fun getRecommendIndex():Int{
        if (hasFollowChannel() && hasSeriesChannel()){
            return 2
        }else if(hasFollowChannel() || hasSeriesChannel()){
            return 1
        }else{
            return 0
        }
    }

    /**
     * -1 when there is no follow page; otherwise it sits right after the series page if there is
     * one.
     */
    private fun getFollowChannelIndex():Int{
        return if (!hasFollowChannel()){
            -1
        }else if (hasFollowChannel() && hasSeriesChannel()){
            1
        }else{
            0
        }
    }

    /**
     * More than two children means the indicator plus at least two tabs, which holds in tab mode,
     * so the screen opens on the recommend tab.
     */
    private fun updateTabIndicator() {
        if (tabContainerView.childCount > 2) {
            val recommendTabView = tabContainerView.getChildAt(getRecommendIndex() + 1)
            (recommendTabView as HomeTopTabItemView).select()
            indicatorManager.bindTab(recommendTabView)
            viewPager.setCurrentItemWithoutScroll(getRecommendIndex())
            selectedTabView = recommendTabView
            currentSeletecdIndex = if (hasFollowChannel() && hasSeriesChannel()) {
                2
            } else if (hasFollowChannel() || hasSeriesChannel()) {
                1
            } else {
                0
            }
        }
    }

    /**
     * 尝试挂载直播视图
     */
    private fun attachLivePreview() {
        // Does nothing when live is disabled, leaving livePreview null.
        if (!LivePreviewManager.isLiveEnabled) {
            return
        }
        val params = Bundle().apply {
            putInt("live_use_new_style", 1)
        }
        val livePreview = LivePreviewManager.createLiveView(context, params)
        this.livePreview = livePreview
        livePreview.setProgressListener(object : IntCallback<Int> {
            override fun onProgress(progress: Int, extra: Int?) {}

            override fun onFail(message: String?) {}

            override fun onSuccess(result: Int?) {}
        })
        stubContainer = findViewById<View>(R.id.stub_container) as FrameLayout
        stubContainer?.addView(livePreview.getView())
    }

    /**
     * Child index is followTabIndex + 1 because the indicator is child 0; a missing follow tab is
     * skipped.
     */
    private fun showFollowRedDot() {
        val tabCounts = tabContainerView.childCount
        val followTabIndex = getFollowChannelIndex()
        if (tabCounts > 1 && followTabIndex != -1) {
            (tabContainerView.getChildAt(followTabIndex+1) as HomeTopTabItemView).updateBadge(0)
        }
    }

    override fun initListeners() {}

    /**
     * Only the recommend layout gets onCreate here; the series page was created in setupTabs and
     * the follow page is created when first selected.
     */
    override fun onCreate() {
        super.onCreate()
        aosRecommendFeedLayout?.onCreate()
    }

    /**
     * In tab mode only the visible page is resumed; the others stay paused until onPageSelected
     * starts them.
     */
    override fun onResume() {
        super.onResume()
        if (!hasFollowChannel() && !hasSeriesChannel()) {
            aosRecommendFeedLayout?.onResume()
        } else {
            val layout = feedPages[currentSeletecdIndex]
            if (layout is AosRecommendFeedLayout) {
                layout.onResume()
            } else if (layout is AosFollowFeedLayout) {
                layout.onResume()
            } else if (layout is AosSeriesHomepageLayout) {
                layout.onResume()
            }
        }
    }

    /**
     * Needs the global follow feature on and a page config that does not mark the follow channel
     * useless.
     */
    private fun hasFollowChannel(): Boolean {
        return AosExtConfig.followFeedConfig()
            .isEnableFollowFeed && pageConfig != null && !pageConfig!!.uselessFollowChannel
    }

    private fun hasSeriesChannel(): Boolean {
        return pageConfig != null && pageConfig!!.showSeriesChannel
    }

    override fun onStart() {
        super.onStart()
        if (!hasFollowChannel() && !hasSeriesChannel()) {
            aosRecommendFeedLayout?.onStart()
        } else {
            val layout = feedPages[currentSeletecdIndex]
            if (layout is AosRecommendFeedLayout) {
                layout.onStart()
            } else if (layout is AosFollowFeedLayout) {
                layout.onStart()
            } else if (layout is AosSeriesHomepageLayout) {
                layout.onStart()
            }
        }
    }

    override fun onPause() {
        super.onPause()
        if (!hasFollowChannel() && !hasSeriesChannel()) {
            aosRecommendFeedLayout?.onPause()
        } else {
            val layout = feedPages[currentSeletecdIndex]
            if (layout is AosRecommendFeedLayout) {
                layout.onPause()
            } else if (layout is AosFollowFeedLayout) {
                layout.onPause()
            } else if (layout is AosSeriesHomepageLayout) {
                layout.onPause()
            }
        }
    }

    override fun onStop() {
        super.onStop()
        if (!hasFollowChannel() && !hasSeriesChannel()) {
            aosRecommendFeedLayout?.onStop()
        } else {
            val layout = feedPages[currentSeletecdIndex]
            if (layout is AosRecommendFeedLayout) {
                layout.onStop()
            } else if (layout is AosFollowFeedLayout) {
                layout.onStop()
            } else if (layout is AosSeriesHomepageLayout) {
                layout.onStop()
            }
        }
    }

    /**
     * Unlike the other callbacks, destroy reaches every page, not just the visible one, after the
     * live preview is released.
     */
    override fun onDestroy() {
        super.onDestroy()
        livePreview?.release()
        livePreview = null
        if (!hasFollowChannel() && !hasSeriesChannel()) {
            aosRecommendFeedLayout?.onDestroy()
        } else {
           feedPages.forEach { layout->
               if (layout is AosRecommendFeedLayout) {
                   layout.onDestroy()
               } else if (layout is AosFollowFeedLayout) {
                   layout.onDestroy()
               } else if (layout is AosSeriesHomepageLayout) {
                   layout.onDestroy()
               }
           }
        }
    }

    /**
     * Unregisters the provider that initData added.
     */
    override fun releaseResources() {
        ServiceLocator.get(AnalyticsService::class.java)
            .removeListener(eventParamsProvider)
    }

    override fun setArguments(bundle: Bundle?) {
        this.bundle = bundle
    }

    /**
     * A missing key gives a default FeedPageConfig, so pageConfig is non-null from here on.
     */
    override fun initData() {
        pageConfig =
            bundle?.getParcelable<FeedPageConfig>("FEED_PAGE_CONFIG_CONFIG_KEY") ?: FeedPageConfig()
        // Copies only keys that start with "host": {"hostA":1,"x":2} gives {"hostA":1}; without
        // host params it returns null.
        eventParamsProvider = object : EventParamsProvider {
            override fun getParams(): JSONObject? {
                val configParams = pageConfig?.hostCommonParams
                return if (configParams != null) {
                    JSONObject().apply {
                        val keys = configParams.keys()
                        while (keys.hasNext()) {
                            val key = keys.next()
                            if (key.startsWith("host")) {
                                put(key, configParams.get(key))
                            }
                        }
                    }
                } else {
                    null
                }
            }
        }
        ServiceLocator.get(AnalyticsService::class.java).addListener(eventParamsProvider)
    }

    /**
     * Jumps back to the recommend tab through the normal tab selection path.
     */
    override fun refreshLayout() {
        if (tabContainerView.childCount > 2) {
            val item = tabContainerView.getChildAt(getRecommendIndex() + 1)
            selectTab(item)
        }
    }

    fun getParentFragment(): Fragment? = aosFeedsChannelFragment?.getParentFragment()

    /**
     * Fast repeat clicks and clicks on the tab already selected are ignored.
     */
    override fun onClick(v: View?) {
        if (FastClickUtils.isFastClick(v)) {
            return
        }
        if (v == selectedTabView) {
            return
        }
        selectTab(v)
    }

    /**
     * targetView must be one of the tab items, since it is cast to HomeTopTabItemView; the page
     * index is its child index minus 1 for the indicator.
     */
    private fun selectTab(targetView: View?) {
        val index = tabContainerView.indexOfChild(targetView) - 1
        // Reports the tab name and 1 when the tab's badge is visible, 0 when not.
        ServiceLocator.get(AnalyticsService::class.java).reportTabSwitch(
            when {
                isSeriesTab(index) -> {
                    "playlet"
                }
                isFollowTab(index) -> {
                    "homepage_follow"
                }
                else -> {
                    "homepage_hot"
                }
            }, if (ViewVisibilityUtils.isVisible((targetView as HomeTopTabItemView).badgeView)) 1 else 0
        )
        viewPager.switchToItem(index, false)
        indicatorManager.bindTab(targetView)
        targetView?.select()
        (selectedTabView as? HomeTopTabItemView)?.deselect()
        selectedTabView = targetView
        // In day mode with a series channel, the series tab at index 0 uses the light indicator
        // and TextReverse text on all tabs; any other tab restores the default indicator and
        // BGTertiary text.
        if (!isNightMode && hasSeriesChannel()) {
            if (index == 0) { //hard code, 短剧在最左侧
                tabIndicator.background = ContextCompat.getDrawable(
                    context,
                    R.drawable.aos_feed_top_tab_indicator_bg_light
                )
                scrollView.getTabViewList()?.forEach { view ->
                    if (view is HomeTopTabItemView) {
                        view.setTextColor(ContextCompat.getColor(context, R.color.TextReverse))
                    }
                }
            } else {
                tabIndicator.background = ContextCompat.getDrawable(
                    context,
                    R.drawable.aos_feed_top_tab_indicator_bg
                )
                scrollView.getTabViewList()?.forEach { view ->
                    if (view is HomeTopTabItemView) {
                        view.setTextColor(ContextCompat.getColor(context, R.color.BGTertiary))
                    }
                }
            }
        }
    }

    override fun onPageScrolled(
        position: Int,
        positionOffset: Float,
        positionOffsetPixels: Int
    ) {
    }

    /**
     * Tells the parent home fragment the feed is visible unless the series page is showing, then
     * stops the pages left and starts the selected one.
     */
    override fun onPageSelected(position: Int) {
        (getParentFragment() as? AosFeedsHomeFragment)?.setFeedVisible(!hasSeriesChannel() || position != 0)
        currentSeletecdIndex = position
        if (isSeriesTab(position)) {
            pauseLifecycle(aosFollowFeedLayout)
            pauseLifecycle(aosRecommendFeedLayout)
            startLifecycle(aosSeriesHomeLayout)
        } else if (isFollowTab(position)) {
            // First visit to the follow tab creates its layout.
            if(aosFollowFeedLayout != null && aosFollowFeedLayout?.created == false){
                aosFollowFeedLayout?.create()
            }
            pauseLifecycle(aosSeriesHomeLayout)
            pauseLifecycle(aosRecommendFeedLayout)
            startLifecycle(aosFollowFeedLayout)
        } else if (isRecommendTab(position)) {
            pauseLifecycle(aosSeriesHomeLayout)
            pauseLifecycle(aosFollowFeedLayout)
            startLifecycle(aosRecommendFeedLayout)
        }
    }

    /**
     * Series can only be page 0, since it is always inserted at the front.
     */
    private fun isSeriesTab(pos: Int): Boolean {
        return hasSeriesChannel() && pos == 0
    }

    private fun isFollowTab(pos: Int): Boolean {
        return if (hasFollowChannel()) {
            if (hasSeriesChannel()) {
                pos == 1
            } else {
                pos == 0
            }
        } else {
            false
        }
    }

    private fun isRecommendTab(pos: Int): Boolean {
        return if (hasFollowChannel() && hasSeriesChannel()) {
            pos == 2
        } else if (hasFollowChannel() || hasSeriesChannel()) {
            pos == 1
        } else {
            pos == 0
        }
    }

    /**
     * Start before resume and pause before stop, matching the usual Android order.
     */
    private fun startLifecycle(layout: ILifeCycleView?){
        layout?.onStart()
        layout?.onResume()
    }

    private fun pauseLifecycle(layout: ILifeCycleView?){
        layout?.onPause()
        layout?.onStop()
    }

    override fun onPageScrollStateChanged(state: Int) {}
    /**
     * A null count is ignored; otherwise the count goes to the visible page's view model, and
     * series pages get nothing.
     */
    fun updateBadge(count: Int?) {
        if (count == null) {
            return
        }
        if (!hasFollowChannel() && !hasSeriesChannel()) {
            aosRecommendFeedLayout?.vm?.updateBadgeCount(count)
        } else {
            val layout =feedPages[currentSeletecdIndex]
            if (layout is AosRecommendFeedLayout) {
                layout.vm.updateBadgeCount(count)
            } else if (layout is AosFollowFeedLayout) {
                layout.vm.updateBadgeCount(count)
            } else if (layout is AosSeriesHomepageLayout) {
            }
        }
    }

    /**
     * A null value is ignored; otherwise the flag goes to the recommend layout, or to the visible
     * page in tab mode.
     */
    fun onFeedVisibilityChanged(visible: Boolean?) {
        if (visible == null) {
            return
        }
        if (!hasFollowChannel() && !hasSeriesChannel()) {
            aosRecommendFeedLayout?.setDeliverHiddenChangedFlag(visible)
        } else {
            val layout =feedPages[currentSeletecdIndex]
            if (layout is AosRecommendFeedLayout) {
                layout.setDeliverHiddenChangedFlag(visible)
            } else if (layout is AosFollowFeedLayout) {
                layout.setDeliverHiddenChangedFlag(visible)
            } else if (layout is AosSeriesHomepageLayout) {
                layout.setDeliverHiddenChangedFlag(visible)
            }
        }
    }

    /**
     * Marks the feed hidden on the home fragment and registers the recommend layout's
     * autoPlayHelper only when it is a SimpleOnPageChangeListener.
     */
    fun attachAutoPlayListener(fragment: Fragment?) {
        (fragment as? AosFeedsHomeFragment)?.let {
            it.setFeedVisible(false)
            (aosRecommendFeedLayout?.autoPlayHelper as? ViewPager.SimpleOnPageChangeListener)?.let { listener ->
                it.addOnPageChangeListener(
                    listener
                )
            }
        }
    }

    /**
     * Mirrors attachAutoPlayListener, removing the same helper from the home fragment.
     */
    fun detachAutoPlayListener(fragment: Fragment?) {
        (aosRecommendFeedLayout?.autoPlayHelper as? ViewPager.SimpleOnPageChangeListener)?.let {
            (fragment as? AosFeedsHomeFragment)?.removeOnPageChangeListener(it)
        }
    }

    /**
     * Only layouts that already exist get the listener; the series page never does.
     */
    fun setFeedPageListener(listener: HomePageListener) {
        aosFollowFeedLayout?.setFeedPageListener(listener)
        aosRecommendFeedLayout?.setFeedPageListener(listener)
    }

    /**
     * An empty feedPages means single-channel mode, where recommend is the only page.
     */
    fun getSelectedFeedLayout(): AosBaseLayout<out AosViewModel>? {
        if (feedPages.isEmpty()) {
            return aosRecommendFeedLayout
        }
        val layout =feedPages[currentSeletecdIndex]
        return when (layout) {
            is AosRecommendFeedLayout -> {
                aosRecommendFeedLayout
            }
            is AosFollowFeedLayout -> {
                aosFollowFeedLayout
            }
            is AosSeriesHomepageLayout -> {
                aosSeriesHomeLayout
            }
            else -> {
                null
            }
        }
    }

    override fun setDeliverHiddenChangedFlag(deliverHiddenChangedFlag: Boolean) {
        super.setDeliverHiddenChangedFlag(deliverHiddenChangedFlag)
        if (!hasFollowChannel() && !hasSeriesChannel()) {
            aosRecommendFeedLayout?.setDeliverHiddenChangedFlag(deliverHiddenChangedFlag)
        } else {
            val layout = feedPages[currentSeletecdIndex]
            if (layout is AosRecommendFeedLayout) {
                layout.setDeliverHiddenChangedFlag(deliverHiddenChangedFlag)
            } else if (layout is AosFollowFeedLayout) {
                layout.setDeliverHiddenChangedFlag(deliverHiddenChangedFlag)
            } else if (layout is AosSeriesHomepageLayout) {
                layout.setDeliverHiddenChangedFlag(deliverHiddenChangedFlag)
            }
            // Posted so it runs after the current call; with CardState enabled and page 0 showing,
            // it moves to the recommend tab and has that layout observe its list state.
            post {
                if (CardState.enabled && currentSeletecdIndex==0) {
                    selectTab(tabContainerView.getChildAt(getRecommendIndex()+1))
                    aosRecommendFeedLayout?.observeListState()
                }
            }

        }
    }

    /**
     * The page config can turn padding off; otherwise an Activity context pads only when its
     * status bar is immersive.
     */
    override fun shouldApplyStatusBarPadding(): Boolean {
        if (pageConfig != null && !pageConfig!!.shouldPaddingStatusBarHeight) {
            return false
        }
        if (context is Activity) {
            return StatusBarStyleHelper.isImmersiveStatusBar(context as Activity?)
        }
        return super.shouldApplyStatusBarPadding()
    }

    /**
     * Returns true when a back press is consumed: first by the recommend layout itself, then by a
     * two-second detain window. With the setting on, a press at 0 ms is held, one at 1500 ms gets
     * false, and one at 2500 ms is held again.
     */
    override fun isLoadMoreEnabled(): Boolean {
        val selectedFeedLayout = getSelectedFeedLayout()
        if (selectedFeedLayout is AosRecommendFeedLayout && selectedFeedLayout.handleBackPressed()) {
            return true
        }
        val backKeyDetainConfig = backDetainConfig
        // Only an explicit false stops the detain; a missing setting (null) still goes on.
        if (backKeyDetainConfig == false) {
            //没命中 返回不挽留
            return false
        }
        if (System.currentTimeMillis() - lastBackPressTime > 2000) {
            if (selectedFeedLayout is AosRecommendFeedLayout) {
                selectedFeedLayout.isLoadMoreEnabled()
            } else if (selectedFeedLayout is AosFollowFeedLayout || selectedFeedLayout is AosSeriesHomepageLayout) {
                refreshLayout()
                AosToast.makeText(context, R.string.back_pressed_continuous_tip, Toast.LENGTH_SHORT)
                    .show()
                reportBackEvent()
            }
            lastBackPressTime = System.currentTimeMillis()
            return true
        }
        return false
    }

    /**
     * Read from settings on every access, so a changed setting applies on the next back press.
     */
    private val backDetainConfig: Boolean?
        private get() {
            val config: JSONObject? =
                SettingsManager.getSettings2("ao_back_detain_config")
            return config?.optBoolean(
                "enable_config",
                false
            )
        }

    private fun reportBackEvent() {
        // A null tab name is sent as an empty string.
        ServiceLocator.get(AnalyticsService::class.java).reportPageLeave(currentEnterFrom.orEmpty())
    }

    private val currentEnterFrom: String?
        private get() {
            val selectedFeedLayout = getSelectedFeedLayout()
            if (selectedFeedLayout is AosRecommendFeedLayout) {
                return "homepage_hot"
            } else if (selectedFeedLayout is AosFollowFeedLayout) {
                return "homepage_follow"
            } else if (selectedFeedLayout is AosSeriesHomepageLayout) {
                return "playlet"
            }
            return null
        }

    /**
     * Created on first lookup; a null result is stored but looked up again on the next call, so
     * only hits are reused.
     */
    private var viewCache: HashMap<Int, View?>? = null

    override fun findCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!![id]
        if (view == null) {
            view = findViewById(id)
            viewCache!![id] = view
        }
        return view
    }
}
