/*
 * Abstract base for a vertical paged video list that keeps a pull-down layout, a load-more footer
 * and a pager in step with a list view model. User gestures flow one way: a pull-down, a footer
 * load or a page swipe calls into the view model. The view model answers by posting a list state,
 * and observeListState turns that state into adapter refreshes, footer and pull-down toggles,
 * status views and duration reports. Selection flows back through selectedIndexLiveData, whose
 * observer moves the pager and fires select and unselect callbacks on the holders the adapter
 * tracks per model. Subclasses supply holders, view types and holder matching through the abstract
 * members.
 */
package com.bytedance.awemeopen.apps.framework.feed.layout.layout

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.annotation.CallSuper
import androidx.viewpager.widget.ViewPager
import com.bytedance.awemeopen.apps.framework.AosExtConfig
import com.bytedance.awemeopen.apps.framework.R
import com.bytedance.awemeopen.apps.framework.base.view.refresh.DmtStatusView
import com.bytedance.awemeopen.apps.framework.base.view.refresh.DmtTextView
import com.bytedance.awemeopen.apps.framework.base.view.refresh.DoubleBallSwipeRefreshLayout
import com.bytedance.awemeopen.apps.framework.base.view.refresh.LoadMoreFrameLayout
import com.bytedance.awemeopen.apps.framework.base.view.refresh.LoadMoreListener
import com.bytedance.awemeopen.apps.framework.base.view.refresh.MainLoadingAnimation
import com.bytedance.awemeopen.apps.framework.base.view.refresh.ProgressBarSwipeRefreshLayout
import com.bytedance.awemeopen.apps.framework.base.view.refresh.SeriesSwipeRefreshLayout
import com.bytedance.awemeopen.apps.framework.base.view.verticalviewPager.MultiTypePagerAdapter
import com.bytedance.awemeopen.apps.framework.base.view.verticalviewPager.TouchEventListener
import com.bytedance.awemeopen.apps.framework.base.view.verticalviewPager.VerticalViewPager
import com.bytedance.awemeopen.apps.framework.feed.AosEventReporter
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.helper.AutoPlayEvents
import com.bytedance.awemeopen.apps.framework.framework.datawithstate.ListState
import com.bytedance.awemeopen.apps.framework.framework.viewpager.StatusEmptyView
import com.bytedance.awemeopen.apps.framework.framework.viewpager.AosPagerListViewModel
import com.bytedance.awemeopen.apps.framework.framework.viewpager.NetErrorView
import com.bytedance.awemeopen.apps.framework.framework.viewpager.ItemHolder
import com.bytedance.awemeopen.apps.framework.player.report.PlaybackReporter
import com.bytedance.awemeopen.apps.framework.utils.statusbar.StatusBarStyleHelper
import com.bytedance.awemeopen.export.api.page.PageStateListener
import com.bytedance.awemeopen.export.api.util.ViewVisibilityUtils
import com.bytedance.awemeopen.infra.base.log.AoLog

/**
 * 包含RefreshLayout、LoadMoreLayout、ViewPager的相同复用逻辑,保留UI共性
 */
abstract class AosPagerListLayoutForSeries<Model : Any, VM : AosPagerListViewModel<Model>>(
    context: Context
) : AosBaseLayout<VM>(context), DoubleBallSwipeRefreshLayout.RefreshListener, LoadMoreListener {

    /**
     * Chosen once per layout from getPullDownType in initRefreshLayout; decides whether a
     * pull-down starts a refresh, loads the previous page, or is turned off.
     */
    enum class PullDownType {
        NONE,
        REFRESH,
        LOAD_FORWARD
    }

    companion object {
        const val TAG = "AosPagerListFragment"
    }
    protected lateinit var statusView: DmtStatusView
    protected lateinit var loadMoreLayout: LoadMoreFrameLayout
    protected lateinit var viewPager: VerticalViewPager
    /**
     * Created in initViewPager; like the other lateinit views here it is assigned during
     * initViews, so touching it earlier throws.
     */
    protected lateinit var adapter: AosFeedItemAdapter

    /**
     * Set true by the footer's UI start callback and reset to false by START_LOAD_MORE and by each
     * load-more result; its value at result time is passed to the hooks as isInitialLoadMore.
     */
    private var isLoadingMore: Boolean = false
    private lateinit var refreshLayout: SeriesSwipeRefreshLayout
    private lateinit var initLoadingFl: FrameLayout
    private lateinit var initLoadingBar: ProgressBar
    private lateinit var loadingAnimationHelper: MainLoadingAnimation

    /**
     * Page state listener from the ext config; when it is null, every page start, end and failure
     * notification is skipped.
     */
    private var videoDetailListener: PageStateListener? = null

    // loading耗时计算
    private var initLoadingStartTime: Long = 0
    /**
     * Each start time is stamped when its load begins and reset to zero once reported, so zero
     * means no measurement is pending and a result with no recorded start reports nothing.
     */
    private var refreshStartTime: Long = 0
    private var loadForwardStartTime: Long = 0
    private var loadMoreStartTime: Long = 0
    /**
     * Set when the first list state seen is not NEW; lets observeCurrentIndex retry onSelected
     * once, after a post, when the selected holder is not bound yet.
     */
    var needRecallOnSelectIfNeed = false
    /**
     * Copy taken from getPullDownType in initRefreshLayout; onRefresh and the success handlers
     * read this copy, so the getter's answer after setup has no effect.
     */
    private var pullDownType = PullDownType.REFRESH

    protected open fun getPullDownType() = PullDownType.REFRESH

    /**
     * Any touch on the pager clears vm.autoSelect, handing selection to the user; the hook is
     * removed in releaseResources.
     */
    private val touchListener: TouchEventListener = object : TouchEventListener {
        override fun onTouchEvent(event: MotionEvent) {
            vm.autoSelect = false
        }
    }

    /**
     * Returned as the adapter's reusable types; bindView builds a fresh holder for any type listed
     * here.
     */
    protected open fun getViewTypes(): List<Int> = arrayListOf<Int>()

    /**
     * With an Activity context, padding follows whether the status bar is light; any other context
     * falls back to the base decision.
     */
    override fun shouldApplyStatusBarPadding(): Boolean {
        if (context is Activity) {
            return StatusBarStyleHelper.isLightStatusBar(context as Activity)
        }
        return super.shouldApplyStatusBarPadding()
    }

    /**
     * Order matters: viewPager must exist before the refresh and load-more layouts attach to it,
     * and loadingAnimationHelper before the swipe listener that drives it is installed. Overrides
     * must call super.
     */
    @CallSuper
    override fun initViews() {
        initVideoDetailListener()
        initStatusView()
        initInitLoadingViews()
        initViewPager()
        initLoadingAnimationHelper()
        initRefreshLayout()
        initLoadMoreLayout()
    }

    /**
     * Both observers read viewPager and adapter, so they rely on initViews having already run.
     */
    @CallSuper
    override fun initListeners() {
        observeListState()
        observeCurrentIndex()
    }

    @CallSuper
    override fun releaseResources() {
        // Recycles every holder the adapter still tracks and drops the pager touch hook.
        adapter.releaseHolders()
        viewPager.removeTouchListener(touchListener)
    }

    private fun observeListState() {
        // LiveData hands a new observer its current value, so the first emission may be a leftover
        // state; anything other than NEW is then skipped and only flags a delayed onSelected.
        vm.dataListLiveData.observe(this) { dataList ->
            if (dataListFirstChange) {
                dataListFirstChange = false
                if (dataList.state != ListState.State.NEW) {
                    needRecallOnSelectIfNeed = true
                    return@observe
                }
            }
            when (dataList.state) {
                ListState.State.NEW -> {
                    // NEW starts the initial load: stamp the time, show the full-screen loader,
                    // and request launch config on a later UI-thread turn instead of inside this
                    // observer call.
                    initLoadingStartTime = SystemClock.elapsedRealtime()
                    showInitialLoadingView()
                    viewPager.post {
                        vm.requestLaunchConfig()
                    }
                }
                ListState.State.REQUEST_LAUNCH_CONFIG_SUCCESS -> {
                    onLaunchConfigSuccess()
                }
                ListState.State.REQUEST_LAUNCH_CONFIG_FAIL -> {
                    // Launch config failure and initial failure share the initial path: loader
                    // hidden, error view shown, duration reported as initLoading.
                    handleRefreshFail(true)
                }
                ListState.State.INITIAL_SUCCESS -> {
                    handleRefreshSuccess()
                }
                ListState.State.INITIAL_FAIL -> {
                    handleRefreshFail(true)
                }

                ListState.State.REFRESH_SUCCESS -> {
                    handleRefreshSuccess()
                }
                ListState.State.REFRESH_FAIL -> {
                    handleRefreshFail(false)
                }

                ListState.State.START_LOAD_MORE -> {
                    isLoadingMore = false
                }
                ListState.State.LOAD_MORE_SUCCESS -> {
                    handleLoadMoreSuccessInstance()
                    isLoadingMore = false
                }
                ListState.State.LOAD_MORE_FAIL -> {
                    handleLoadMoreFailInstance()
                    isLoadingMore = false
                }

                // Starting a forward load re-binds the view model's own refresh listener to it.
                ListState.State.START_LOAD_FORWARD -> {
                    vm.bindRefreshCallback(vm.refreshListener)
                }
                ListState.State.LOAD_FORWARD_SUCCESS -> {
                    handleLoadForwardSuccessInstance()
                }
                ListState.State.LOAD_FORWARD_FAIL -> {
                    handleLoadForwardFailInstance()
                }

                ListState.State.DISLIKE_CURRENT -> {
                    handleDislikeCurrentInstance()
                }
                ListState.State.DISCARD_AFTER_CURRENT -> {
                    handleDiscardAfterCurrentInstance()
                }
                ListState.State.SERIES_CHOOSE_TARGET_EPISODE -> {
                    locateOnTargetIndexInstance()
                }
                ListState.State.SERIES_SEGMENT_UPDATE -> {
                    handleSegmentUpdateInstance()
                }
                else -> {
                }
            }
        }
    }

    private fun observeCurrentIndex() {
        vm.selectedIndexLiveData.observe(this) { currentIndex ->
            if (currentIndex < 0) {
                return@observe
            }

            // 设置当前条目
            setCurrentItem(currentIndex)

            // hold lastSelectedHolder
            val lastSelectedIndex = vm.previousIndex
            // The list LiveData must already hold a value here; the !! throws otherwise.
            val dataList = vm.dataListLiveData.value!!.data
            // Bounds checks skip a stale previous index, e.g. previous 5 after the list shrank to
            // 3 items calls no onUnSelected.
            if (lastSelectedIndex >= 0 && lastSelectedIndex < dataList.size) {
                val lastSelectedHolder = adapter.getHolder(dataList[lastSelectedIndex])
                if (lastSelectedHolder != null) {
                    lastSelectedHolder.onUnSelected()
                } else {
                    AoLog.info(TAG, "lastSelectedHolder is null")
                }
            }

            // hold currentSelectedHolder
            if (currentIndex >= 0 && currentIndex < dataList.size) {
                val currentSelectedHolder = adapter.getHolder(dataList[currentIndex])
                if (currentSelectedHolder != null) {
                    currentSelectedHolder.onSelected()
                } else {
                    // A missing holder can mean the pager has not bound that page yet; with the
                    // first-state flag set, onSelected is retried once after a post and the flag
                    // is cleared so later misses only log.
                    if (needRecallOnSelectIfNeed) {
                        viewPager.post {
                            adapter.getHolder(dataList[currentIndex])?.onSelected()
                        }
                        needRecallOnSelectIfNeed = false
                    }
                    AoLog.info(TAG, "currentSelectedHolder is null")
                }
            }

            // item bound
            if (currentIndex < dataList.size) {
                // onItemBound fires for each in-range selection, even when no holder was found.
                onItemBound(currentIndex, dataList[currentIndex])
            }
        }
    }

    private fun initVideoDetailListener() {
        // Fetched once per layout; the page-failed call below goes out immediately with this page
        // key.
        videoDetailListener = AosExtConfig.instance.getPageStateListener()
        videoDetailListener?.onPageFailed("ao_short_video_detail")
    }

    private fun initStatusView() {
        statusView = findViewById(R.id.status_view)
        val builder = DmtStatusView.Builder.create(context)
        builder.setErrorView(NetErrorView(statusView.context)
            .apply {
                // Retry only calls vm.resetState; what loads next is decided by the state the view
                // model then posts.
                findViewById<View>(R.id.retry_btn).setOnClickListener {
                    vm.resetState()
                }
            }
        )
        builder.setEmptyView(
            StatusEmptyView(statusView.context)
        )
        statusView.setBuilder(builder)
        statusView.applyBuilder()
    }

    private fun initInitLoadingViews() {
        initLoadingFl = findViewById(R.id.init_loading_fl)
        initLoadingBar = findViewById(R.id.init_loading_double_ball)
    }
    open fun onLaunchConfigSuccess() {}

    private fun showInitialLoadingView() {
        statusView.applyBuilder()
        ViewVisibilityUtils.show(initLoadingFl)
    }

    /**
     * Same as the initial loader but with a transparent background, so content behind it stays
     * visible; showInitialLoadingView does not set the background back.
     */
    fun showInitialLoadingTransparent() {
        statusView.applyBuilder()
        ViewVisibilityUtils.show(initLoadingFl)
        initLoadingFl.background = context.getDrawable(R.color.aos_transparent)
    }

    fun hideInitialLoading() {
        ViewVisibilityUtils.hide(initLoadingFl)
    }

    /**
     * Only the loader frame is hidden; statusView keeps whatever empty or error view it shows.
     */
    private fun hideLoadingView() {
        ViewVisibilityUtils.hide(initLoadingFl)
        // 不能隐藏statusView
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun initViewPager() {
        viewPager = findViewById(R.id.feed_content_viewpager)
        // One offscreen page on each side stays bound, so besides the current page only its
        // neighbours keep live holders.
        viewPager.setOffscreenPageLimit(1)
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                this@AosPagerListLayoutForSeries.onPageScrolled3(position, positionOffset, positionOffsetPixels)
            }

            override fun onPageSelected(position: Int) {
                this@AosPagerListLayoutForSeries.onPageSelected3(position)
                // A swipe reports the new index non-silently; with isAutoPlay true the view model
                // is told to skip auto-loading for it.
                vm.updateCurrentIndex(position, silent = false, ignoreAutoLoad = this@AosPagerListLayoutForSeries.isAutoPlay())
                PlaybackReporter.start("scroll_play")
                PlaybackReporter.setIndex(position)
            }

            override fun onPageScrollStateChanged(state: Int) {
                // Dragging or settling counts as page start; returning to idle counts as page end.
                if (state != ViewPager.SCROLL_STATE_IDLE) {
                    videoDetailListener?.onPageStart()
                } else {
                    videoDetailListener?.onPageEnd()
                }
            }

        })
        // getCount reads the list with !!, so the pager must not query this adapter before the
        // view model holds a list.
        adapter = AosFeedItemAdapter()
        viewPager.setAdapter(adapter)
        viewPager.addTouchListener(touchListener)
    }

    private fun initLoadingAnimationHelper() {
        val loadingView = findViewById<FrameLayout>(R.id.fl_loading_view)
        val pullText = findViewById<DmtTextView>(R.id.tv_pull_and_refresh)
        val loadingBar = findViewById<ProgressBar>(R.id.loading_double_ball)
        loadingAnimationHelper = MainLoadingAnimation(
            loadingBar,
            pullText,
            loadingView,
            null,
            null,
            null,
            null,
            null
        )
    }

    private fun initRefreshLayout() {
        refreshLayout = findViewById(R.id.feed_content_refresh)
        refreshLayout.setViewPager(viewPager)
        // Pull-down gestures reach onRefresh through this listener.
        refreshLayout.setOnRefreshListener(this)
        pullDownType = getPullDownType()

        // REFRESH wires the pull animation and pauses auto-play while the user drags, resuming it
        // when the swipe is cancelled or the refresh resets; LOAD_FORWARD keeps the gesture
        // without the animation; NONE turns it off.
        when (pullDownType) {
            PullDownType.REFRESH -> {
                refreshLayout.setOnSwipeChangeListener(object :
                    DoubleBallSwipeRefreshLayout.RefreshAnimationListener {
                    override fun onSwipeProgress(minDistance: Float, distance: Float) {
                        AutoPlayEvents.stopAutoPlay()
                        loadingAnimationHelper.onOverScroll(minDistance, distance)
                    }

                    override fun onReset() {
                        loadingAnimationHelper.startLoadingAnimation()
                    }

                    override fun onSwipeCancelled() {
                        AutoPlayEvents.reopenAutoPlay()
                        loadingAnimationHelper.animateBack()
                    }

                    override fun onRefreshStarted() {
                        loadingAnimationHelper.showLoading()
                    }

                    override fun onRefreshReset() {
                        AutoPlayEvents.reopenAutoPlay()
                        loadingAnimationHelper.reset()
                    }
                })
                refreshLayout.isEnabled = true
            }

            PullDownType.LOAD_FORWARD -> {
                refreshLayout.isEnabled = true // 加载成功后若没有上一页再禁用
            }

            PullDownType.NONE -> {
                refreshLayout.isEnabled = false
            }
        }
    }

    private fun initLoadMoreLayout() {
        loadMoreLayout = findViewById(R.id.feed_content_load_more)
        // Attached to both the pager and the refresh layout, so footer loads are tied to the same
        // scroll views.
        loadMoreLayout.attach(viewPager, refreshLayout)
        loadMoreLayout.setLabel("series")
        loadMoreLayout.setLoadMoreListener(this)
        loadMoreLayout.setOnLoadMoreUiListener(object : LoadMoreFrameLayout.LoadMoreUiListener {
            override fun onLoadMoreStart() {
                // Marks a load started from the footer UI; see isLoadingMore.
                isLoadingMore = true
            }

            override fun onLoadMoreEnd() {

            }
        })
    }

    override fun onRefresh() {
        // Dispatches by the stored type; NONE does not reach here because the layout is disabled
        // for it.
        when (pullDownType) {
            PullDownType.REFRESH -> startRefresh()
            PullDownType.LOAD_FORWARD -> startLoadForward()
            else -> {
                // 不应该执行到这里
            }
        }
    }

    override fun onLoadMore() {
        startLoadMore()
    }

    private fun startRefresh() {
        AoLog.info(TAG, "onStartRefresh")
        refreshStartTime = SystemClock.elapsedRealtime()
        // Hooks fire before the view-model request, so subclasses see the start first; the same
        // holds for load more and load forward.
        onRefreshStarted()
        vm.startRefresh()
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun handleRefreshSuccess() {
        hideLoadingView()
        refreshLayout.isRefreshing = false

        statusView.applyBuilder()

        vm.replaceData()
        if (isEmptyList()) {
            statusView.showEmpty()
            return
        }

        // 更新viewPager
        viewPager.getAdapter()?.notifyDataSetChanged()

        // 初始化成功时定位到初始索引，否则选中索引0
        val notifyPageSelect = vm.state == ListState.State.INITIAL_SUCCESS
        // With the default shouldRequestAfterRefresh of true this is always false and the post
        // runs. Example: initial success with getInitialIndex 3 jumps the pager to 3; a refresh
        // success, or getInitialIndex 0, silently sets index 0.
        val shouldUpdateIndex = vm.dataListLiveData.value!!.state == ListState.State.REFRESH_SUCCESS && !shouldRequestAfterRefresh()

        if(!shouldUpdateIndex) {
            // Posted, so the index change runs after the current call and its data-set change have
            // returned.
            viewPager.post{
                if(getInitialIndex() > 0) {
                    if (notifyPageSelect) {
                        setCurrentItem(getInitialIndex())
                    } else {
                        vm.updateCurrentIndex(0, silent = true)
                    }
                } else {
                    vm.updateCurrentIndex(0, silent = true)
                }
            }
        }


        // 更新pullRefresh状态
        if (pullDownType == PullDownType.LOAD_FORWARD) {
            // In LOAD_FORWARD mode the pull-down stays enabled only while an earlier page exists.
            if (vm.dataListLiveData.value == null || !vm.dataListLiveData.value!!.hasPrevious) { // 没有previous则关闭禁用
                refreshLayout.isEnabled = false
            }
        }

        // 更新moreLayout状态
        if (vm.dataListLiveData.value != null && vm.dataListLiveData.value!!.hasMore) {
            loadMoreLayout.showLoadMoreFooter()
        } else {
            loadMoreLayout.hideLoadMoreFooter()
        }

        AoLog.info(TAG, "onRefreshSuccess")
        reportLoadingDuration(notifyPageSelect, true)

        val data = vm.dataListLiveData.value!!.data
        val hasLast = vm.dataListLiveData.value?.hasPrevious ?: false
        val hasMore = vm.dataListLiveData.value?.hasMore ?: false
        onListLoaded(data, hasLast, hasMore)
    }

    /**
     * @param initOrRefresh true表示初始化失败，false表示下拉刷新失败
     */
    private fun handleRefreshFail(initOrRefresh: Boolean) {
        // The spinner always stops; only an initial failure hides the loader and shows the error
        // view, while a pull-refresh failure leaves the current content in place.
        refreshLayout.isRefreshing = false

        if (initOrRefresh) {
            hideLoadingView()
            statusView.showError()
        }

        AoLog.info(TAG, "onRefreshFail")
        reportLoadingDuration(initOrRefresh, false)
        onRefreshFailed(initOrRefresh)
    }

    private fun reportLoadingDuration(initialOrRefreshing: Boolean, success: Boolean) {
        // Picks the initial or pull-refresh timer. Example: start 1000 ms, now 1450 ms gives 450
        // reported, then the start resets to 0 so a second result for the same load reports
        // nothing.
        if (initialOrRefreshing) {
            if (initLoadingStartTime > 0) {
                val duration = SystemClock.elapsedRealtime() - initLoadingStartTime
                reportLoadingResult(success, duration, "initLoading")
                initLoadingStartTime = 0
            }
        } else {
            if (refreshStartTime > 0) {
                val duration = SystemClock.elapsedRealtime() - refreshStartTime
                reportLoadingResult(success, duration, "pullRefresh")
                refreshStartTime = 0
            }
        }
    }

    open fun onRefreshStarted() {}
    open fun onListRefreshed(data: List<Model>, hasLast: Boolean) {}
    open fun onListLoaded(data: List<Model>, hasLast: Boolean, hasMore: Boolean) {}
    open fun onLoadMoreStarted() {}
    open fun onLoadMoreData(data: List<Model>, hasMore: Boolean, isInitialLoadMore: Boolean) {}

    open fun onRefreshFailed(isInitialLoading: Boolean) {}
    open fun onLoadMoreFinished(isInitialLoadMore: Boolean) {}

    private fun startLoadMore() {
        AoLog.info(TAG, "onStartLoadMore")
        loadMoreStartTime = SystemClock.elapsedRealtime()
        onLoadMoreStarted()
        vm.loadMore()
    }

    private fun handleLoadMoreSuccessInstance() {
        // 更新loadMoreLayout
        if (vm.dataListLiveData.value != null && vm.dataListLiveData.value!!.hasMore) {
            loadMoreLayout.showLoadMoreFooter()
        } else {
            loadMoreLayout.hideLoadMoreFooter()
        }

        vm.appendData()

        // 更新viewPager
        viewPager.getAdapter()?.notifyDataSetChanged()

        AoLog.info(TAG, "onLoadMoreSuccess")
        reportLoadMoreDuration(true)
        // isLoadingMore is true here only if the footer UI started this load and no
        // START_LOAD_MORE arrived after that.
        onLoadMoreData(vm.dataListLiveData.value!!.data, vm.dataListLiveData.value?.hasMore ?: false, isLoadingMore)
    }

    private fun handleLoadMoreFailInstance() {
        // After a failure the footer stays visible.
        loadMoreLayout.showLoadMoreFooter()

        AoLog.info(TAG, "onLoadMoreFail")
        reportLoadMoreDuration(false)
        onLoadMoreFinished(isLoadingMore)
    }

    private fun reportLoadMoreDuration(success: Boolean) {
        if (loadMoreStartTime > 0) {
            val duration = SystemClock.elapsedRealtime() - loadMoreStartTime
            reportLoadingResult(success, duration, "loadMore")
            loadMoreStartTime = 0
        }
    }

    private fun startLoadForward() {
        AoLog.info(TAG, "onStartLoadForward")
        loadForwardStartTime = SystemClock.elapsedRealtime()
        onLoadForwardStarted()
        vm.loadForward()
    }

    private fun handleLoadForwardSuccessInstance() {
        // Stops the spinner, turns the pull-down off once no earlier page remains, lets the view
        // model apply or keep data, then rebuilds pages and reports with hasPrevious.
        refreshLayout.isRefreshing = false

        // 更新pullRefresh的enabled
        if (vm.dataListLiveData.value == null || !vm.dataListLiveData.value!!.hasPrevious) {
            refreshLayout.isEnabled = false
        }

        vm.applyDataOrKeep()

        // 更新viewPager
        viewPager.getAdapter()?.notifyDataSetChanged()

        AoLog.info(TAG, "onLoadForwardSuccess")
        reportLoadForwardDuration(true)
        onListRefreshed(vm.dataListLiveData.value!!.data, vm.dataListLiveData.value?.hasPrevious ?: false)
    }

    private fun handleLoadForwardFailInstance() {
        refreshLayout.isRefreshing = false

        AoLog.info(TAG, "onLoadForwardFail")
        reportLoadForwardDuration(false)
        // A failed forward load ends by calling onSegmentUpdateStart, not onListRefreshed.
        onSegmentUpdateStart()
    }

    private fun reportLoadForwardDuration(success: Boolean) {
        if (loadForwardStartTime > 0) {
            val duration = SystemClock.elapsedRealtime() - loadForwardStartTime
            reportLoadingResult(success, duration, "loadForward")
            loadForwardStartTime = 0
        }
    }

    open fun onLoadForwardStarted() {}
    open fun onSegmentUpdateStart() {}

    /**
     * Reports status 0 for success and 1 for failure, tagged with the page key and the loading
     * type.
     */
    private fun reportLoadingResult(success: Boolean, duration: Long, loadingType: String) {
        AoLog.info(
            TAG,
            "reportManualLoadingResult isSuccess:$success duration:$duration loadingType:$loadingType"
        )
        AosEventReporter.reportLoading(
            duration,
            if (success) 0 else 1,
            vm.getPageKey(),
            loadingType
        )
    }

    /**
     * Jumps without animation and skips the call entirely when the pager is already on that page.
     */
    protected fun setCurrentItem(index: Int) {
        if (viewPager.getCurrentItem() != index) {
            viewPager.setCurrentItem(index, false)
        }
    }

    override fun initData() {
    }

    override fun setArguments(arguments: Bundle?) {
    }

    protected open fun getInitialIndex() = 0

    open fun isEmptyList(): Boolean = false

    protected open fun shouldRequestAfterRefresh() = true
    protected open fun isAutoPlay() = false

    /**
     * Keeps one holder per model in holderMap, keyed by model equality, so two equal models share
     * one entry and the last bind wins.
     */
    inner class AosFeedItemAdapter : MultiTypePagerAdapter(context) {
        private val holderMap = HashMap<Model, ItemHolder<Model>>()

        override fun getCount(): Int {
            return vm.dataListLiveData.value!!.data.size
        }

        override fun getItemType(view: View?): Int {
            val type = view?.getTag(R.id.feed_pager_adapter_tag_type)
            // Views without an Int type tag count as type 1.
            return if (type is Int) type else 1
        }

        override fun getReusableTypes() = getViewTypes()

        override fun bindView(i: Int, viewType: Int, view: View?, parent: ViewGroup?): View {
            val model = vm.dataListLiveData.value!!.data[i]
            val desiredType = getRawItemType(i)

            val currentView: View
            val holder: ItemHolder<Model>

            // A new holder is built, and its view tagged with type and holder, when desiredType is
            // in getReusableTypes or no view is given; otherwise the given view must carry a
            // holder tag from an earlier bind, or the !! throws.
            if (getReusableTypes().contains(desiredType) || view == null) {
                holder = createHolder(parent!!, desiredType, model)
                currentView = holder.getItemView()
                currentView.setTag(R.id.feed_pager_adapter_tag_type, desiredType)
                currentView.setTag(R.id.feed_pager_adapter_tag_holder, holder)
            } else {
                currentView = view
                holder = getHolderFromView(view)!!
            }

            // 保存到 holderMap
            holderMap[model] = holder

            // bind runs on every call, whether the holder is new or reused.
            holder.bind(model, i)
            return currentView
        }

        override fun getRawItemType(i: Int): Int {
            val model = vm.dataListLiveData.value!!.data[i]
            return getItemViewType(i, model)
        }

        override fun onViewDestroyed(container: View?, position: Int) {
            // Dropping a page removes its model from holderMap and recycles the holder; a view
            // with no holder tag removes the null key and recycles nothing.
            super.onViewDestroyed(container, position)
            val holder = getHolderFromView(container)
            val model = holder?.getModel()
            holderMap.remove(model)
            holder?.onRecycle()
        }

        override fun getItemPosition(any: Any): Int {
            // Maps a page back to its index by scanning the list with matchesHolder, so cost grows
            // with list length; a page no model matches returns POSITION_NONE.
            val holder = getHolderFromView(any) ?: return POSITION_NONE
            val itemCount = getCount()
            for (i in 0 until itemCount) {
                val item = vm.dataListLiveData.value!!.data[i]
                if (item != null && matchesHolder(item, holder)) {
                    // Compare-then-decrement: after markNeedUpdate sets 2, matches see 2, 1 and 0
                    // and refresh, giving three refreshes; the next sees -1 and stops. At the
                    // initial -1 nothing refreshes.
                    if (needUpdateCount-- >= 0) {
                        holder.refresh()
                    }
                    return i
                }
            }
            return POSITION_NONE
        }

        /**
         * Non-View objects and views without a holder tag give null.
         */
        private fun getHolderFromView(view: Any?): ItemHolder<Model>? {
            val realView: View? = if (view is View) {
                view
            } else {
                null
            }
            return realView?.getTag(R.id.feed_pager_adapter_tag_holder) as? ItemHolder<Model>
        }

        fun getHolder(model: Model): ItemHolder<Model>? {
            return holderMap[model]
        }

        /**
         * Recycles all tracked holders and empties the map; pages still attached keep their view
         * tags.
         */
        fun releaseHolders() {
            for (holder in holderMap.values) {
                holder.onRecycle()
            }
            holderMap.clear()
        }
    }


    /**
     * Cleared on the first list emission; see observeListState.
     */
    var dataListFirstChange = true
    var firstEnter = true
    /**
     * Budget of holder refreshes for getItemPosition; negative means off.
     */
    var needUpdateCount = -1

    override fun onResume() {
        super.onResume()
        if (firstEnter) {
            firstEnter = false
        }
    }

    /**
     * Arms three holder refreshes and forces the pager to re-ask every page's position, which
     * spends them.
     */
    fun markNeedUpdate() {
        needUpdateCount = 2
        viewPager.getAdapter()?.notifyDataSetChanged()
    }


    /**
     * Decides page identity for getItemPosition; if no model matches a holder, its page is
     * reported as POSITION_NONE.
     */
    abstract fun matchesHolder(
        model: Model,
        holder: ItemHolder<Model>
    ): Boolean

    // 为当前条目绑定model时回调
    protected open fun onItemBound(index: Int, model: Model) {}

    protected open fun onPageSelected3(position: Int) {
    }

    protected open fun onPageScrolled3(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    /**
     * Called from bindView for each new page, with the type from getItemViewType.
     */
    abstract fun createHolder(parent: ViewGroup, viewType: Int, model: Model): ItemHolder<Model>
    abstract fun getItemViewType(index: Int, model: Model): Int

    private fun handleDislikeCurrentInstance() {
        // The pager is rebuilt first, then the view model is silently told whichever index the
        // pager kept.
        viewPager.getAdapter()?.notifyDataSetChanged()
        val currentIndex = viewPager.getCurrentItem()
        vm.updateCurrentIndex(currentIndex, silent = true)
    }

    private fun handleDiscardAfterCurrentInstance() {
        // Trimmed before notify, so the pager sees the shorter count.
        vm.trimAfterPage()
        viewPager.getAdapter()?.notifyDataSetChanged()
    }

    /** 选集时，处理切集，并定位到当前集数对应的index */
    private fun locateOnTargetIndexInstance() {
        // 更新LoadMoreLayout
        if (vm.dataListLiveData.value != null && vm.dataListLiveData.value!!.hasMore) {
            loadMoreLayout.showLoadMoreFooter()
        } else {
            loadMoreLayout.hideLoadMoreFooter()
        }
        // 更新PullRefreshLayout的滑动enabled
        refreshLayout.isEnabled = vm.dataListLiveData.value != null && vm.dataListLiveData.value!!.hasPrevious

        // 恢复dataList
        vm.replaceData()
        viewPager.getAdapter()?.notifyDataSetChanged()
        // 定位到选集时的index
        val index = if (vm.dataListLiveData.value != null) {
            vm.dataListLiveData.value!!.totalCount
        } else {
            0
        }
        viewPager.setCurrentItem(index, false)
        AoLog.info(TAG, "locateOnTargetIndex")
    }

    private fun handleSegmentUpdateInstance() {
        // Replaces pages after the current one, rebuilds the pager, jumps to pageNumber and
        // silently syncs the view model to it with auto-load skipped.
        vm.replaceAfterPage()
        viewPager.getAdapter()?.notifyDataSetChanged()
        setCurrentItem(vm.dataListLiveData.value!!.pageNumber)
        vm.updateCurrentIndex(vm.dataListLiveData.value!!.pageNumber, silent = true, ignoreAutoLoad = true)
        AoLog.info(TAG, "segmentUpdate")
    }
}
