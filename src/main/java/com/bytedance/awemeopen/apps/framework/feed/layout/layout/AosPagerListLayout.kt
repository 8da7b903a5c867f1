/*
 * Drives a vertically paged feed from a list view model. State changes on the model's list
 * LiveData decide whether to show initial loading, error views, or the results of a refresh or
 * load-more. Each success calls replaceData, appendData, applyDataOrKeep or trimAfterPage on the
 * model before notifying the pager adapter. The selected-index LiveData moves the pager and tells
 * the previous and current item holders they left or gained selection, while swipes feed back into
 * the model through updateCurrentIndex. Pull-down refreshes or loads the previous list, pull-up
 * loads more through the footer, and each load's start time becomes one duration report.
 */
package com.bytedance.awemeopen.apps.framework.feed.layout.layout

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.os.SystemClock
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.CallSuper
import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager
import com.bytedance.awemeopen.apps.framework.AosExtConfig
import com.bytedance.awemeopen.apps.framework.R
import com.bytedance.awemeopen.apps.framework.base.view.refresh.DmtStatusView
import com.bytedance.awemeopen.apps.framework.base.view.refresh.DmtTextView
import com.bytedance.awemeopen.apps.framework.base.view.refresh.DoubleBallSwipeRefreshLayout
import com.bytedance.awemeopen.apps.framework.base.view.refresh.DoubleColorBallAnimationView
import com.bytedance.awemeopen.apps.framework.base.view.refresh.FeedSwipeRefreshLayout
import com.bytedance.awemeopen.apps.framework.base.view.refresh.LoadMoreFrameLayout
import com.bytedance.awemeopen.apps.framework.base.view.refresh.LoadMoreListener
import com.bytedance.awemeopen.apps.framework.base.view.refresh.LoadingAnimator
import com.bytedance.awemeopen.apps.framework.base.view.verticalviewPager.MultiTypePagerAdapter
import com.bytedance.awemeopen.apps.framework.base.view.verticalviewPager.TouchEventListener
import com.bytedance.awemeopen.apps.framework.base.view.verticalviewPager.VerticalViewPager
import com.bytedance.awemeopen.apps.framework.feed.AosEventReporter
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.helper.AutoPlayEvents
import com.bytedance.awemeopen.apps.framework.framework.datawithstate.ListState
import com.bytedance.awemeopen.apps.framework.framework.viewpager.AosPagerListViewModel
import com.bytedance.awemeopen.apps.framework.framework.viewpager.ItemHolder
import com.bytedance.awemeopen.apps.framework.framework.viewpager.StatusLoadingView
import com.bytedance.awemeopen.apps.framework.player.report.PlaybackReporter
import com.bytedance.awemeopen.apps.framework.player.scale.VideoScaleStrategy
import com.bytedance.awemeopen.apps.framework.utils.ScreenUtils2
import com.bytedance.awemeopen.apps.framework.utils.statusbar.StatusBarStyleHelper
import com.bytedance.awemeopen.export.api.duplicate.PlayerControl
import com.bytedance.awemeopen.export.api.page.PageStateListener
import com.bytedance.awemeopen.export.api.util.ViewVisibilityUtils
import com.bytedance.awemeopen.infra.base.image.AoImageView
import com.bytedance.awemeopen.infra.base.image.ImageRequest2
import com.bytedance.awemeopen.infra.base.log.AoLog
import com.bytedance.awemeopen.infra.base.player.resize.ResizeResult
import com.bytedance.awemeopen.infra.base.task.AoPool

/**
 * Subclasses supply the item holders, the item types and the matching between items and holders.
 * They hook into loading through the open callbacks. Every lateinit view field is assigned in
 * initViews, so reading one earlier throws.
 */
@Suppress("UNCHECKED_CAST")
abstract class AosPagerListLayout<Model, VM : AosPagerListViewModel<Model>>(context: Context) :
    AosBaseLayout<VM>(context),
    DoubleBallSwipeRefreshLayout.RefreshListener,
    LoadMoreListener {

    companion object {
        /**
         * Used as the log tag for every AoLog line in this layout.
         */
        private const val TAG = "AosPagerListFragment"
    }

    /**
     * Set when the footer shows its load-more UI and cleared after each load-more success or
     * failure. It is passed to the subclass hooks before it is cleared.
     */
    private var needRecallOnLoadMore = false
    private lateinit var refreshLayout: FeedSwipeRefreshLayout
    protected lateinit var statusView: DmtStatusView
    protected lateinit var loadMoreLayout: LoadMoreFrameLayout
    protected lateinit var viewPager: VerticalViewPager
    protected lateinit var adapter: AosFeedItemAdapter
    private lateinit var initLoadingFrame: FrameLayout
    private lateinit var initLoadingBall: DoubleColorBallAnimationView
    private lateinit var hostCover: AoImageView

    private lateinit var loadingAnimationHelper: LoadingAnimator

    /**
     * Null when the config returns no listener; every tracker call below is then skipped.
     */
    private var detailTracker: PageStateListener? = null

    /**
     * Each start time is set when its load begins and reset to 0 once reported. A value of 0 means
     * there is nothing to report, so a second outcome for the same load adds no duration.
     */
    private var initLoadStartTime = 0L
    private var pullRefreshStartTime = 0L
    private var loadForwardStartTime = 0L
    private var loadMoreStartTime = 0L

    /**
     * AOSS: 配置为需要支持下拉的类型
     */
    enum class PullDownType {
        NONE,// 无下拉
        REFRESH,// 刷新
        LOAD_FORWARD// 跳回上一个列表
    }

    /**
     * AOSS: 列表下拉类型
     */
    protected open fun getPullDownType(): PullDownType {
        // Read only once, in initRefreshLayout, so the returned type must be fixed before
        // initViews runs.
        return PullDownType.REFRESH
    }

    override fun shouldApplyStatusBarPadding(): Boolean {
            // Only an Activity context is checked for an immersive status bar; any other context
            // defers to the base rule.
            val ctx = context
            return if (ctx is Activity) {
                StatusBarStyleHelper.isImmersiveStatusBar(ctx)
            } else {
                super.shouldApplyStatusBarPadding()
            }
        }

    @CallSuper
    override fun initViews() {
        // Order matters: the view pager must exist before the refresh and load-more layouts are
        // given it, and the loading helper must exist before the drag callbacks use it.
        initDetailTracker()
        initStatusView()
        initInitLoadingViews()
        initViewPager()
        initLoadingHelper()
        initRefreshLayout()
        initLoadMoreLayout()
    }

    @CallSuper
    override fun initListeners() {
        // Both observers touch the adapter and view pager, so initViews must have run first.
        observeListState()
        observeCurrentIndex()
    }

    @CallSuper
    override fun releaseResources() {
        // Releases every holder still mapped and empties the map; the touch listener is removed
        // from the pager as well.
        adapter.releaseHolders()
        viewPager.removeTouchEventListener(touchListener)
    }

    // region 事件监听

    private fun observeListState() {
        // The observer is bound to this layout's lifecycle, so state changes arrive only while it
        // is active.
        vm.dataListLiveData.observe(this, Observer { state ->
            if (dataListFirstChange) {
                // Only the first emission is checked. If it is not NEW, the list already has data,
                // so loading is not rerun; instead, the first selection that finds no bound holder
                // retries once after a post.
                dataListFirstChange = false
                if (state.state != ListState.State.NEW) {
                    needRecallOnSelectIfNeed = true
                    return@Observer
                }
            }
            when (state.state) {
                ListState.State.NEW -> {
                    // The launch config request is posted to the pager's queue, so it starts after
                    // the loading views have been shown.
                    initLoadStartTime = SystemClock.elapsedRealtime()
                    showInitLoading()
                    viewPager.post {
                        vm.requestLaunchConfig()
                    }
                }
                ListState.State.REQUEST_LAUNCH_CONFIG_SUCCESS -> {
                    onLaunchConfigSuccess()
                }
                // A launch config failure counts as an initial failure, so the error view is shown
                // and the initial timer is reported.
                ListState.State.REQUEST_LAUNCH_CONFIG_FAIL -> {
                    onRefreshFail(true)
                }
                // Both states share one handler, which reads vm.state to choose between the
                // initial and pull-refresh timers.
                ListState.State.INITIAL_SUCCESS, ListState.State.REFRESH_SUCCESS -> {
                    onRefreshSuccess()
                }
                ListState.State.INITIAL_FAIL -> {
                    onRefreshFail(true)
                }
                ListState.State.REFRESH_FAIL -> {
                    // A failed pull refresh keeps the current list on screen: no error view, and
                    // only the pull-refresh timer is reported.
                    onRefreshFail(false)
                }
                ListState.State.START_LOAD_MORE -> {
                    // Cleared on every load-more outcome below, so the flag set by the footer
                    // covers only one load.
                }
                ListState.State.LOAD_MORE_SUCCESS -> {
                    onLoadMoreSuccess(state.tempData.size)
                    // Cleared after onLoadMoreSuccess, so the subclass hook still sees the flag
                    // the footer set.
                    needRecallOnLoadMore = false
                }
                ListState.State.LOAD_MORE_FAIL -> {
                    onLoadMoreFail()
                    needRecallOnLoadMore = false
                }
                ListState.State.START_LOAD_FORWARD -> {
                    vm.bindRefreshCallback(vm.refreshListener)
                }
                ListState.State.LOAD_FORWARD_SUCCESS -> {
                    onLoadForwardSuccess()
                }
                ListState.State.LOAD_FORWARD_FAIL -> {
                    onLoadForwardFail()
                }
                ListState.State.DISLIKE_CURRENT -> {
                    // The adapter is re-notified and the current pager index is pushed to the
                    // model again, forcing reselection.
                    refreshCurrentItem()
                }
                ListState.State.DISCARD_AFTER_CURRENT -> {
                    onDiscardAfterCurrent()
                }
                else -> {
                }
            }
        })
    }

    /**
     * True until the first list-state emission has been handled.
     */
    var dataListFirstChange = true

    /**
     * One-shot flag. It is set when the first emission is not NEW and cleared after its single
     * posted retry.
     */
    var needRecallOnSelectIfNeed = false

    private fun observeCurrentIndex() {
        // Negative indexes are ignored. Otherwise the pager jumps without animation, the previous
        // item's holder is unselected and the current one is selected. Indexes outside the list
        // skip the holder calls.
        vm.selectedIndexLiveData.observe(this, Observer { c ->
            if (c >= 0) {
                setCurrentItem(c)
                val i = vm.previousIndex
                // The !! requires the list LiveData to hold a value whenever an index is emitted.
                val b = vm.dataListLiveData.value!!.data
                // 通知上一个ViewHolder 滑出
                if (i in b.indices) {
                    // Holders are found by model through holderMap. The result is null when that
                    // page's view has not been bound yet or was destroyed.
                    adapter.getHolder(b[i])?.onUnSelected() ?: run {
                        AoLog.info(TAG, "lastSelectedHolder is null")
                    }
                }
                // 通知当前ViewHolder选中
                if (c in b.indices) {
                    adapter.getHolder(b[c])?.onSelected() ?: run {
                        // Only when the first-emission flag is set is the selection retried after
                        // a post, by which time the pager may have bound the page.
                        if (needRecallOnSelectIfNeed) {
                            viewPager.post {
                                adapter.getHolder(b[c])?.onSelected()
                            }
                            needRecallOnSelectIfNeed = false
                        }
                        AoLog.info(TAG, "currentSelectedHolder is null")
                    }
                }
                // Guards the hook against an index that is past the end of the current list.
                if (c < b.size) {
                    onCurrentItemChanged(c, b[c])
                }
            }
        })
    }

    // endregion

    // region 详情页页面数据上报
    private fun initDetailTracker() {
        // A failed state for the detail page key is reported as soon as the tracker is fetched.
        // Scroll starts and stops later report page start and end.
        detailTracker = AosExtConfig.instance.getPageStateListener()
        detailTracker?.onPageFailed("ao_short_video_detail")
    }
    // endregion

    // region 状态展示

    private fun initStatusView() {
        statusView = findViewById(R.id.status_view)
        val temp = DmtStatusView.Builder.create(context)
        // The error view's retry button calls vm.resetState; the loading view is a
        // StatusLoadingView.
        val view = createStatusAdapter(statusView).apply {
            findViewById<View>(R.id.retry_btn).setOnClickListener {
                vm.resetState()
            }
        }
        temp.setErrorView(view)
        temp.setLoadingView(StatusLoadingView(statusView.context))
        statusView.setBuilder(temp)
        // Reset before the first state arrives, so neither the loading nor the error view is
        // showing.
        statusView.reset()
        view.applyDarkTheme()
    }

    private fun initInitLoadingViews() {
        initLoadingFrame = findViewById(R.id.init_loading_fl)
        initLoadingBall = findViewById(R.id.init_loading_double_ball)
        hostCover = findViewById(R.id.init_cover_from_host)
    }

    private fun showInitLoading() {
        // Clears any error view from an earlier failure before the loading frame appears.
        statusView.reset()
        ViewVisibilityUtils.show(initLoadingFrame)
        var showLoading = true
        // When the page config has a host cover URL, the cover is sized and loaded, and the
        // double-ball animation waits for doubleBallLoadingDelay. Without a config or URL, the
        // ball starts at once.
        vm.getPageConfig()?.let {
            it.hostCoverUrl?.let { url ->
                showLoading = false
                val layoutResult =
                    layoutHostCover(
                        it.hostCoverWidth,
                        it.hostCoverHeight,
                        it.excludedHeight
                    )
                hostCover.loadImage(
                    ImageRequest2(url).apply {
                        setPlaceholder(R.drawable.aos_legacy_ic_video_loading_logo)
                        setScaleType(layoutResult.coverScaleType)
                    }
                )
                AoPool.postDelayed(
                    {
                        startInitLoadingAnimation()
                    },
                    it.doubleBallLoadingDelay
                )
            }
        }
        if (showLoading) {
            startInitLoadingAnimation()
        } else if (initLoadingBall.isRunning) {
            initLoadingBall.stop()
        }
    }

    /**
     * 按宿主封面的尺寸计算并设置封面的布局大小
     */
    private fun layoutHostCover(hostCoverWidth: Int, hostCoverHeight: Int, excludedHeight: Int): ResizeResult {
        // Before layout, the measured sizes are 0, so screen sizes are used. For example, an
        // unmeasured view on a 1080x2340 screen with excludedHeight 200 gets 1080 by 2140 as the
        // usable area.
        var usableWidth = hostCover.measuredWidth
        var usableHeight = hostCover.measuredHeight
        if (usableWidth == 0) {
            usableWidth = ScreenUtils2.getScreenWidth(context)
        }
        if (usableHeight == 0) {
            usableHeight = ScreenUtils2.getScreenHeight(context) - excludedHeight
        }
        // Fits the cover's own size into the usable area; the result also carries the scale type
        // used for the image request.
        val result =
            VideoScaleStrategy(false, hostCover.context, null)
                .resolve(
                    hostCoverWidth,
                    hostCoverHeight,
                    usableWidth,
                    usableHeight
                )
        val size = result.size
        val width = size.width
        val height = size.height
        // Replaces the cover's layout params with the fitted size, centred in its frame.
        hostCover.layoutParams = FrameLayout.LayoutParams(width, height).apply {
            gravity = Gravity.CENTER
        }
        return result
    }

    private fun startInitLoadingAnimation() {
        // Made visible before starting, since hideInitLoading only hides the frame and stops the
        // ball.
        initLoadingBall.visibility = View.VISIBLE
        initLoadingBall.start()
    }

    private fun hideInitLoading() {
        ViewVisibilityUtils.hide(initLoadingFrame)
        if (initLoadingBall.isRunning) {
            initLoadingBall.stop()
        }
    }

    // endregion

    // region 滑动播放

    @SuppressLint("ClickableViewAccessibility")
    private fun initViewPager() {
        viewPager = findViewById(R.id.feed_content_viewpager)
        // Keeps one page on each side attached, so the neighbours' holders stay bound and can be
        // found in holderMap.
        viewPager.offscreenPageLimit = 1
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                onPageScrolled2(position, positionOffset, positionOffsetPixels)
            }

            override fun onPageSelected(position: Int) {
                onPageSelected2(position)
                // setCurrentItem in the index observer skips moving the pager when it is already
                // on that index, so this feedback does not loop.
                vm.updateCurrentIndex(position)
                PlaybackReporter.start("scroll_play")
                PlaybackReporter.setIndex(position)
            }

            override fun onPageScrollStateChanged(state: Int) {
                // Every non-idle state, dragging or settling, reports a page start; only idle
                // reports a page end.
                if (state != ViewPager.SCROLL_STATE_IDLE) {
                    detailTracker?.onPageStart()
                } else {
                    detailTracker?.onPageEnd()
                }
            }
        })
        adapter = AosFeedItemAdapter()
        viewPager.adapter = adapter
        viewPager.addTouchEventListener(touchListener)
    }

    private val touchListener = object : TouchEventListener {
        override fun onTouchEvent(event: MotionEvent) {
            // Any touch on the pager turns off the model's autoSelect.
            vm.autoSelect = false
        }
    }

    /**
     * Called after the holders have been told about the selection change, and only for indexes
     * inside the list.
     */
    protected open fun onCurrentItemChanged(position: Int, item: Model) {
    }

    protected open fun onPageScrolled2(
        position: Int,
        positionOffset: Float,
        positionOffsetPixels: Int
    ) {
    }

    protected open fun onPageSelected2(position: Int) {
    }

    // endregion

    // region 下拉刷新

    private fun initLoadingHelper() {
        val layout = findViewById<FrameLayout>(R.id.fl_loading_view)
        val view = findViewById<DmtTextView>(R.id.tv_pull_and_refresh)
        val view1 = findViewById<DoubleColorBallAnimationView>(R.id.loading_double_ball)
        // The helper drives the pull-down ball, label and frame; the other arguments are passed as
        // null.
        loadingAnimationHelper = LoadingAnimator(view1, view, layout, null, null, null, null, null)
    }

    private fun initRefreshLayout() {
        refreshLayout = findViewById(R.id.feed_content_refresh)
        refreshLayout.setViewPager(viewPager)
        refreshLayout.setOnRefreshListener(this)
        // Only REFRESH installs the drag animation listener; LOAD_FORWARD enables pulling without
        // it, and NONE disables pulling.
        pullDownType = getPullDownType()
        when (pullDownType) {
            PullDownType.REFRESH -> {
                refreshLayout.setOnSwipeChangeListener(object : DoubleBallSwipeRefreshLayout.RefreshAnimationListener {
                    override fun onDrag(dragX: Float, dragY: Float) {
                        // Auto play is stopped while dragging and reopened on release and when the
                        // refresh indicator hides.
                        AutoPlayEvents.stopAutoPlay()
                        loadingAnimationHelper.onOverScroll(dragX, dragY)
                        // Every player control call is skipped when getSwipeChangeListener returns
                        // null.
                        getSwipeChangeListener()?.setPivot(dragX, dragY)
                    }

                    override fun onDragStart() {
                        loadingAnimationHelper.startLoadingAnimation()
                        getSwipeChangeListener()?.play()
                    }

                    override fun onDragRelease() {
                        AutoPlayEvents.reopenAutoPlay()
                        loadingAnimationHelper.onRelease()
                        getSwipeChangeListener()?.pause()
                    }

                    override fun onRefreshShow() {
                        loadingAnimationHelper.showLoading()
                        getSwipeChangeListener()?.stop()
                    }

                    override fun onRefreshHide() {
                        AutoPlayEvents.reopenAutoPlay()
                        loadingAnimationHelper.hideLoading()
                        getSwipeChangeListener()?.release()
                    }
                })
                refreshLayout.isEnabled = true
            }
            PullDownType.LOAD_FORWARD -> {
                refreshLayout.isEnabled = true
            }
            PullDownType.NONE -> {
                refreshLayout.isEnabled = false
            }
        }
        // isRefreshEnabled() can only turn off what the branch above enabled.
        refreshLayout.isEnabled = refreshLayout.isEnabled && isRefreshEnabled()
    }

    override fun onRefresh() {
        // The pull result is dispatched by the type stored at init; with NONE, a refresh callback
        // does nothing.
        when (pullDownType) {
            PullDownType.REFRESH -> {
                onStartRefresh()
            }
            PullDownType.LOAD_FORWARD -> onStartLoadForward()
            else -> {
            }
        }
    }

    protected open fun getSwipeChangeListener(): PlayerControl? {
        return null
    }

    // endregion

    // region 上滑加载

    private fun initLoadMoreLayout() {
        loadMoreLayout = findViewById(R.id.feed_content_load_more)
        // The load-more layout is given both the pager and the refresh layout.
        loadMoreLayout.setup(viewPager, refreshLayout)
        loadMoreLayout.setLabel("feed")
        loadMoreLayout.setLoadMoreListener(this)
        loadMoreLayout.setOnLoadMoreUiListener(object : LoadMoreFrameLayout.LoadMoreUiListener {
            override fun onShowLoadMore() {
                // Showing the footer's load-more UI marks the next load-more outcome as one the
                // footer started.
                needRecallOnLoadMore = true
            }

            override fun onHideLoadMore() {
            }
        })
        // isLoadMoreEnabled is read only once, here.
        loadMoreLayout.isEnabled = isLoadMoreEnabled()
    }

    override fun onLoadMore() {
        onStartLoadMore()
    }

    // endregion

    // region 操作回调

    private var pullDownType = PullDownType.REFRESH

    open fun onLaunchConfigSuccess() {}

    /**
     * 执行刷新
     */
    private fun onStartRefresh() {
        AoLog.info(TAG, "onStartRefresh")
        // The outcome arrives later as REFRESH_SUCCESS or REFRESH_FAIL through the list observer.
        pullRefreshStartTime = SystemClock.elapsedRealtime()
        onRefreshStarted()
        vm.startRefresh()
    }

    /**
     * 执行刷新
     */
    open fun onRefreshStarted() {}

    /**
     * 刷新成功，刷新数据
     */
    @SuppressLint("NotifyDataSetChanged")
    private fun onRefreshSuccess() {
        // Hides the initial loading and stops the refresh indicator before the new data is
        // applied.
        hideInitLoading()
        refreshLayout.isRefreshing = false
        statusView.reset()
        // replaceData must run before notifyDataSetChanged, because getCount and bindView read the
        // live list.
        vm.replaceData()
        // Read after replaceData. It decides whether reportRefreshDuration uses the initial timer
        // or the pull-refresh timer.
        val isInitialState = vm.state == ListState.State.INITIAL_SUCCESS
        val restorePosition = findRestorePosition(vm.dataListLiveData.value!!.data)
        // A restore position above 0 is set on the pager before notifying, so the pager lands
        // there, and the model's index is then forced to match.
        if (restorePosition > 0) {
            viewPager.setmRestoredCurItem(restorePosition)
            viewPager.adapter?.notifyDataSetChanged()
            vm.updateCurrentIndex(restorePosition, true)
        } else {
            viewPager.adapter?.notifyDataSetChanged()
        }
        // On an initial load, or when the subclass opts in, index 0 is selected after a post
        // unless a restore happened. For example, INITIAL_SUCCESS with a restore position of 0
        // posts updateCurrentIndex(0, true).
        if (vm.dataListLiveData.value!!.state != ListState.State.REFRESH_SUCCESS || shouldRecallOnRefresh()) {
            viewPager.post {
                if (restorePosition <= 0) {
                    vm.updateCurrentIndex(0, true)
                }
            }
        }
        // In load-forward mode, pulling is turned off once the model reports no previous page.
        if (pullDownType == PullDownType.LOAD_FORWARD) {
            val hasPreviousPage = vm.dataListLiveData.value?.hasPrevious ?: false
            if (!hasPreviousPage) {
                refreshLayout.isEnabled = false
            }
        }
        // The footer is shown only when the model reports more items to load.
        val hasMore = vm.dataListLiveData.value?.hasMore ?: false
        if (hasMore) {
            loadMoreLayout.showFooter()
        } else {
            loadMoreLayout.hideFooter()
        }
        AoLog.info(TAG, "onRefreshSuccess")
        reportRefreshDuration(isInitialState, true)
        onListRefreshedWithFlags(
            vm.dataListLiveData.value!!.data,
            vm.dataListLiveData.value?.hasPrevious ?: false,
            vm.dataListLiveData.value?.hasMore ?: false
        )
    }

    protected open fun shouldRecallOnRefresh(): Boolean = true

    private fun onRefreshFail(isInitial: Boolean) {
        // The refresh indicator always stops, but the error views appear only for initial
        // failures.
        refreshLayout.isRefreshing = false
        if (isInitial) {
            hideInitLoading()
            // A lastIndex of exactly 12100 selects the network-error view; any other value shows
            // the generic error view.
            if (vm.dataListLiveData.value?.lastIndex == 12100) {
                statusView.showNetError()
            } else {
                statusView.showError()
            }
        }
        AoLog.info(TAG, "onRefreshFail")
        reportRefreshDuration(isInitial, false)
        onRefreshFinished(isInitial)
    }

    open fun onRefreshFinished(isInitial: Boolean) {}

    private fun reportRefreshDuration(isInitial: Boolean, isSuccess: Boolean) {
        // For example, a pull refresh started at elapsed time 1000 ms and failing at 1850 ms
        // reports 850 ms as a pullRefresh failure, then clears the start time.
        if (isInitial) {
            if (initLoadStartTime > 0L) {
                reportLoadingResult(isSuccess, SystemClock.elapsedRealtime() - initLoadStartTime, "initLoading")
                initLoadStartTime = 0L
            }
        } else {
            if (pullRefreshStartTime > 0L) {
                reportLoadingResult(isSuccess, SystemClock.elapsedRealtime() - pullRefreshStartTime, "pullRefresh")
                pullRefreshStartTime = 0L
            }
        }
    }

    /**
     * 执行加载更多
     */
    private fun onStartLoadMore() {
        AoLog.info(TAG, "onStartLoadMore")
        // The outcome arrives as LOAD_MORE_SUCCESS or LOAD_MORE_FAIL through the list observer.
        loadMoreStartTime = SystemClock.elapsedRealtime()
        onLoadMoreStarted()
        vm.loadMore()
    }

    open fun onLoadMoreStarted() {}

    /**
     * 加载更多成功
     */
    protected open fun onLoadMoreSuccess(updateCount: Int) {
        // The footer state is set from hasMore before appendData merges the new page and the
        // adapter is notified.
        val hasMore = vm.dataListLiveData.value?.hasMore ?: false
        if (hasMore) {
            loadMoreLayout.showFooter()
        } else {
            loadMoreLayout.hideFooter()
        }
        vm.appendData()
        viewPager.adapter?.notifyDataSetChanged()
        AoLog.info(TAG, "onLoadMoreSuccess")
        reportLoadMoreDuration(true)
        onLoadMoreDataUpdated(
            vm.dataListLiveData.value!!.data, vm.dataListLiveData.value?.hasMore ?: false, needRecallOnLoadMore
        )
    }

    open fun onLoadMoreDataUpdated(data: List<Model>, hasMore: Boolean, needRecall: Boolean) {
    }

    private fun onLoadMoreFail() {
        // The footer stays shown after a failure, whatever hasMore says.
        loadMoreLayout.showFooter()
        AoLog.info(TAG, "onLoadMoreFail")
        reportLoadMoreDuration(false)
        onLoadMoreFinished(needRecallOnLoadMore)
    }

    open fun onLoadMoreFinished(needRecall: Boolean) {}

    private fun reportLoadMoreDuration(isSuccess: Boolean) {
        if (loadMoreStartTime > 0L) {
            reportLoadingResult(isSuccess, SystemClock.elapsedRealtime() - loadMoreStartTime, "loadMore")
            loadMoreStartTime = 0L
        }
    }

    /**
     * 加载上一页
     */
    private fun onStartLoadForward() {
        AoLog.info(TAG, "onStartLoadForward")
        // The outcome arrives as LOAD_FORWARD_SUCCESS or LOAD_FORWARD_FAIL through the list
        // observer.
        loadForwardStartTime = SystemClock.elapsedRealtime()
        // Loading the previous list is a pull down, never a pull up.
        onLoadForwardStarted(false)
        vm.loadForward()
    }

    open fun onLoadForwardStarted(pullUp: Boolean) {}

    /**
     * 加载上一页成功
     */
    private fun onLoadForwardSuccess() {
        // Pulling is disabled once no previous page remains; applyDataOrKeep runs before the
        // adapter is notified.
        refreshLayout.isRefreshing = false
        val hasPreviousPage = vm.dataListLiveData.value?.hasPrevious ?: false
        if (!hasPreviousPage) {
            refreshLayout.isEnabled = false
        }
        vm.applyDataOrKeep()
        viewPager.adapter?.notifyDataSetChanged()
        AoLog.info(TAG, "onLoadForwardSuccess")
        reportLoadForwardDuration(true)
        onListRefreshed(
            vm.dataListLiveData.value!!.data, vm.dataListLiveData.value?.hasPrevious ?: false
        )
    }

    private fun onLoadForwardFail() {
        refreshLayout.isRefreshing = false
        AoLog.info(TAG, "onLoadForwardFail")
        reportLoadForwardDuration(false)
        onLoadForwardFailed()
    }

    open fun onLoadForwardFailed() {}

    private fun reportLoadForwardDuration(isSuccess: Boolean) {
        if (loadForwardStartTime > 0L) {
            reportLoadingResult(isSuccess, SystemClock.elapsedRealtime() - loadForwardStartTime, "loadForward")
            loadForwardStartTime = 0L
        }
    }

    private fun reportLoadingResult(isSuccess: Boolean, duration: Long, loadingType: String) {
        AoLog.info(TAG, "reportManualLoadingResult isSuccess:$isSuccess duration:$duration loadingType:$loadingType")
        // 上报事件
        AosEventReporter.reportLoading(duration, if (isSuccess) 0 else 1, vm.getPageKey(), loadingType)
    }

    open fun onListRefreshed(data: List<Model>, hasPrevious: Boolean) {
    }

    open fun onListRefreshedWithFlags(data: List<Model>, hasPrevious: Boolean, hasMore: Boolean) {
    }

    protected open fun isRefreshEnabled(): Boolean {
        return true
    }

    override fun isLoadMoreEnabled(): Boolean {
        return true
    }

    // endregion

    // region 生命周期

    protected open fun getViewTypeIds(): List<Int> {
        // By default no view types are listed, so every bind may reuse a view whose type tag
        // matches.
        return ArrayList()
    }

    override fun initData() {}

    override fun setArguments(bundle: Bundle?) {}

    /**
     * The first onResume is skipped; every later resume refreshes the attached pages.
     */
    var firstEnter = true

    var needUpdateCount = -1

    override fun onResume() {
        super.onResume()
        if (!firstEnter) {
            refreshPages()
        } else {
            firstEnter = false
        }
    }

    fun refreshPages() {
        // Sets the refresh budget read by getItemPosition. Starting at 2, the matched holders see
        // 2, 1 and 0, so up to three are refreshed; after that the counter is negative and no more
        // are refreshed.
        needUpdateCount = 2
        viewPager.adapter?.notifyDataSetChanged()
    }

    private fun refreshCurrentItem() {
        viewPager.adapter?.notifyDataSetChanged()
        // The pager's index after the re-notify is pushed to the model with force set, so
        // selection is re-sent.
        val currentItem = viewPager.currentItem
        vm.updateCurrentIndex(currentItem, true)
    }

    private fun onDiscardAfterCurrent() {
        // The model trims the list first, so the re-notify sees the shorter count.
        vm.trimAfterPage()
        viewPager.adapter?.notifyDataSetChanged()
    }

    // endregion

    // region 适配器

    inner class AosFeedItemAdapter : MultiTypePagerAdapter(context) {

        /**
         * Maps each model to the holder most recently bound for it. Entries are removed when the
         * view is destroyed and cleared on release; selection lookups depend on this map.
         */
        private val holderMap = hashMapOf<Model, ItemHolder<Model>>()

        override fun getCount(): Int {
            // The count is taken from the live list, so the model must update its data before each
            // notify.
            return vm.dataListLiveData.value!!.data.size
        }

        override fun getItemType(view: View?): Int {
            // Views without a type tag are treated as type 1.
            return view?.getTag(R.id.feed_pager_adapter_tag_type) as? Int ?: 1
        }

        override fun getReusableTypes(): List<Int> {
            return this@AosPagerListLayout.getViewTypeIds()
        }

        override fun bindView(position: Int, viewTypeHint: Int, view: View?, group: ViewGroup?): View {
            val data = vm.dataListLiveData.value!!.data[position]
            val itemType = getRawItemType(position)
            var useInternalHolder: ItemHolder<Model>
            val useInternalHolderView: View
            // Types returned by getReusableTypes always get a new holder. Any other type reuses
            // the passed view's holder when the view's type tag matches, and otherwise gets a new
            // holder.
            if (getReusableTypes().contains(itemType) || view == null || view.getTag(R.id.feed_pager_adapter_tag_type) != itemType) {
                useInternalHolder = createHolder(group!!, itemType)
                useInternalHolderView = useInternalHolder.view
                // Both tags are set on new views, so later reuse and getHolder can find the type
                // and holder.
                useInternalHolderView.setTag(R.id.feed_pager_adapter_tag_type, itemType)
                useInternalHolderView.setTag(R.id.feed_pager_adapter_tag_holder, useInternalHolder)
            } else {
                useInternalHolderView = view
                // The !! relies on every view with a matching type tag having been created above
                // with its holder tag set.
                val useInternalHolder1 = useInternalHolderView.getHolder()!!
                useInternalHolder = useInternalHolder1
            }
            holderMap[data] = useInternalHolder
            useInternalHolder.bind(data, position)
            return useInternalHolderView
        }

        override fun getRawItemType(position: Int): Int {
            return this@AosPagerListLayout.getItemType(position, vm.dataListLiveData.value!!.data[position])
        }

        override fun onViewDestroyed(view: View, position: Int) {
            super.onViewDestroyed(view, position)
            val holder = view.getHolder()
            // Removes the entry under the holder's own key, then lets the holder release its
            // resources.
            holderMap.remove(holder?.getKey())
            holder?.onRelease()
        }

        override fun getItemPosition(any: Any): Int {
            // Scans the list for the first model that the subclass matches to this page's holder.
            // The pager keeps the page at that index; with no match it gets POSITION_NONE and
            // drops the page.
            val holder = any.getHolder()
            if (holder != null) {
                for (i in 0 until count) {
                    val data = vm.dataListLiveData.value!!.data[i]
                    if (data != null && shouldUpdateItem(data, holder)) {
                        // Each match uses up one unit of the refresh budget, even when the budget
                        // has already run out.
                        val needUpdateCount1 = needUpdateCount
                        needUpdateCount--
                        if (needUpdateCount1 >= 0) {
                            holder.refresh()
                        }
                        return i
                    }
                }
            }
            return POSITION_NONE
        }

        fun getHolder(data: Model): ItemHolder<Model>? {
            return holderMap[data]
        }

        fun releaseHolders() {
            holderMap.values.forEach {
                it.onRelease()
            }
            holderMap.clear()
        }
    }

    private fun Any?.getHolder(): ItemHolder<Model>? {
        // Returns null for anything that is not a View or has no holder tag.
        return ((this as? View)?.getTag(R.id.feed_pager_adapter_tag_holder) as? ItemHolder<Model>)
    }

    abstract fun shouldUpdateItem(data: Model, holder: ItemHolder<Model>): Boolean

    abstract fun getItemType(position: Int, item: Model): Int

    protected open fun findRestorePosition(data: List<Model>): Int {
        // Only values above 0 count as a restore in onRefreshSuccess.
        return 0
    }

    abstract fun createHolder(parent: ViewGroup, viewType: Int): ItemHolder<Model>

    protected fun setCurrentItem(index: Int) {
        // Jumps without smooth scrolling, and does nothing when the pager is already on that
        // index.
        if (viewPager.currentItem != index) {
            viewPager.setCurrentItem(index, false)
        }
    }

    // endregion

    private var viewCache10: HashMap<Int, View>? = null

    override fun findCachedView(id: Int): View? {
        // The cache is created on first use. A lookup that finds nothing stores null, so that id
        // is searched again on the next call.
        if (viewCache10 == null) {
            viewCache10 = hashMapOf()
        }
        var v = viewCache10!![id]
        if (v == null) {
            v = findViewById(id)
            viewCache10!![id] = v
        }
        return v
    }
}
