/*
 * Runs a vertical, paged feed screen by turning each list state that the view model publishes into
 * view changes: the first load, pull-to-refresh or load-forward from the top, load-more at the
 * bottom, dislike and trimming. initViews builds the views in a fixed order and setListeners then
 * subscribes to dataListLiveData and selectedIndexLiveData. User gestures reach onRefresh or
 * onLoadMore, which note a start time and call the view model. The result comes back through the
 * state observer, which refreshes the adapter and the footer, reports the elapsed time once, and
 * calls an open hook for subclasses. The inner adapter builds holders through createViewHolder and
 * keeps a model-to-holder map, which the index observer uses to send select and deselect calls.
 */
package com.bytedance.awemeopen.apps.framework.framework.viewpager

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.CallSuper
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
import com.bytedance.awemeopen.apps.framework.base.view.verticalviewPager.VerticalViewPager
import com.bytedance.awemeopen.apps.framework.feed.AosEventReporter
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.helper.AutoPlayEvents
import com.bytedance.awemeopen.apps.framework.framework.AosBaseFragment
import com.bytedance.awemeopen.apps.framework.framework.datawithstate.ListState
import com.bytedance.awemeopen.apps.framework.player.report.PlaybackReporter
import com.bytedance.awemeopen.apps.framework.utils.statusbar.StatusBarStyleHelper
import com.bytedance.awemeopen.export.api.page.PageStateListener
import com.bytedance.awemeopen.export.api.util.ViewVisibilityUtils
import com.bytedance.awemeopen.infra.base.log.AoLog

/**
 * @param Model 用于展示的Model
 * @param VM 和Model对应的ViewModel
 */
abstract class AosPagerListFragment<Model : Any,
VM : AosPagerListViewModel<Model>> : AosBaseFragment<VM>(),
    DoubleBallSwipeRefreshLayout.RefreshListener, LoadMoreListener {
    protected lateinit var statusView: DmtStatusView
    protected lateinit var refreshLayout: FeedSwipeRefreshLayout
    protected lateinit var viewPager: VerticalViewPager
    protected lateinit var adapter: AosFeedItemAdapter

    private lateinit var loadMoreLayout: LoadMoreFrameLayout

    private lateinit var initLoadingFl: FrameLayout
    private lateinit var initLoadingDoubleBall: DoubleColorBallAnimationView
    private lateinit var loadingAnimationHelper: LoadingAnimator

    private var detailTracker: PageStateListener? = null

    /**
     * Start times come from elapsedRealtime. Zero means no measurement is pending. Each report
     * resets its field to zero, so one start produces at most one duration report.
     */
    private var initLoadingStartTime: Long = 0
    private var pullRefreshStartTime: Long = 0
    private var loadForwardStartTime: Long = 0
    private var loadMoreStartTime: Long = 0

    /**
     * Set to true by the load-more UI listener and cleared on START_LOAD_MORE and after a
     * load-more finishes. The success and failure handlers read it before it is cleared and pass
     * it to the subclass hooks.
     */
    private var loadMoreTriggered: Boolean = false

    /**
     * Fixed once in initRefreshLayout from getPullDownType. onRefresh and the success handlers
     * branch on it.
     */
    private var pullDownType: PullDownType = PullDownType.REFRESH

    override fun isStatusBarPaddingEnabled(): Boolean {
        return StatusBarStyleHelper.isImmersiveStatusBar(activity)
    }

    @CallSuper
    override fun initViews() {
        initDetailTracker()
        initStatusView()
        initLoadingViews()
        initViewPager()
        initLoadingAnimation()
        initRefreshLayout()
        initLoadMoreLayout()
    }

    @CallSuper
    override fun setListeners() {
        // The state observer is bound to the fragment itself, while the index observer is bound to
        // viewLifecycleOwner.
        observeListState()
        observeIndexChanges()
    }

    @CallSuper
    override fun releaseResources() {
        // Calls onRelease on every holder still in the adapter's map, then empties the map.
        adapter.releaseHolders()
    }

    private fun observeListState() {
        viewModel.dataListLiveData.observe(this) { state ->
            when (state.state) {
                ListState.State.NEW -> {
                    // Starts the initial-load timer that reportRefreshDuration reads when this
                    // first load succeeds or fails.
                    initLoadingStartTime = SystemClock.elapsedRealtime()
                    showInitLoadingViews()
                    // Queues the launch-config request on the view pager, so it runs after the
                    // current main-thread work and after the loading views are shown.
                    viewPager.post {
                        viewModel.requestLaunchConfig()
                    }
                }

                ListState.State.REQUEST_LAUNCH_CONFIG_SUCCESS -> {
                    onLaunchConfigSuccess()
                }

                // A launch-config failure is handled like a failed first load. The loading views
                // are hidden, the error view is shown, and the time is reported under
                // "initLoading".
                ListState.State.REQUEST_LAUNCH_CONFIG_FAIL -> {
                    handleRefreshFailState(true)
                }

                ListState.State.INITIAL_SUCCESS, ListState.State.REFRESH_SUCCESS -> {
                    handleRefreshSuccessState()
                }

                ListState.State.INITIAL_FAIL -> {
                    handleRefreshFailState(true)
                }

                ListState.State.REFRESH_FAIL -> {
                    handleRefreshFailState(false)
                }

                ListState.State.START_LOAD_MORE -> {
                    // The flag is cleared as the load-more request begins, so only a UI trigger
                    // that arrives later is seen by the finish handlers.
                    loadMoreTriggered = false
                }

                ListState.State.LOAD_MORE_SUCCESS -> {
                    handleLoadMoreSuccessState()
                    loadMoreTriggered = false
                }

                ListState.State.LOAD_MORE_FAIL -> {
                    handleLoadMoreFailState()
                    loadMoreTriggered = false
                }

                ListState.State.START_LOAD_FORWARD -> {
                    viewModel.bindRefreshCallback(viewModel.refreshListener)
                }

                ListState.State.LOAD_FORWARD_SUCCESS -> {
                    handleLoadForwardSuccessState()
                }

                ListState.State.LOAD_FORWARD_FAIL -> {
                    handleLoadForwardFailState()
                }

                ListState.State.DISLIKE_CURRENT -> {
                    handleDislikeCurrentState()
                }

                ListState.State.DISCARD_AFTER_CURRENT -> {
                    handleDiscardAfterCurrentState()
                }

                else -> {
                    // do nothing
                }
            }
        }
    }

    private fun observeIndexChanges() {
        viewModel.selectedIndexLiveData.observe(
            viewLifecycleOwner
        ) {
            val newIndex = it
            // A negative index is ignored entirely, so no scroll or callbacks happen.
            if (newIndex >= 0) {
                scrollToPosition(newIndex)
                // The previous index comes from the view model and identifies the page that should
                // receive the deselect call.
                val lastSelectedIndex = viewModel.previousIndex
                val data = viewModel.dataListLiveData.value!!.data

                // Both indexes are bounds-checked against the current data, because dislike or
                // trimming can shrink the list. A holder is found only if its page has been bound
                // and not destroyed.
                if (lastSelectedIndex >= 0 && lastSelectedIndex < data.size) {
                    val lastHolder = adapter.getHolderOfModel(data[lastSelectedIndex])
                    if (lastHolder != null) {
                        lastHolder.onUnSelected()
                        // onItemDeselected fires only when the old holder exists, while
                        // onItemSelected below fires even when the new holder is missing. For
                        // example, moving from 2 to 3 with five items calls onUnSelected on holder
                        // 2, then onSelected on holder 3, then onItemSelected(3, item).
                        onItemDeselected(lastSelectedIndex, data[lastSelectedIndex])
                    } else {
                        AoLog.info(TAG, "lastSelectedHolder is null")
                    }
                }

                if (newIndex >= 0 && newIndex < data.size) {
                    val currentHolder = adapter.getHolderOfModel(data[newIndex])
                    if (currentHolder != null) {
                        currentHolder.onSelected()
                    } else {
                        AoLog.info(TAG, "currentSelectedHolder is null")
                    }
                }

                // newIndex is already known to be non-negative here, so this only guards the upper
                // bound.
                if (newIndex < data.size) {
                    onItemSelected(newIndex, data[newIndex])
                }
            }
        }
    }

    private fun initDetailTracker() {
        // Fetches the listener from the AosExtConfig singleton. onPageFailed is sent once at
        // setup, and after that pager scroll-state changes drive onPageStart and onPageEnd.
        detailTracker = AosExtConfig.instance.getPageStateListener()
        detailTracker?.onPageFailed("ao_short_video_detail")
    }

    private fun initStatusView() {
        statusView = findRootViewById(R.id.status_view)

        val builder = DmtStatusView.Builder.create(context)

        val errVew = createPagerAdapter(statusView)
        // The retry button on the error view only calls resetState on the view model. Anything
        // shown after a retry follows from the next published list state.
        errVew.findViewById<View>(R.id.retry_btn).setOnClickListener { viewModel.resetState() }
        builder.setErrorView(errVew)
        builder.setLoadingView(StatusLoadingView(statusView.context))

        statusView.setBuilder(builder)
        // reset clears any earlier status. showInitLoadingViews and handleRefreshSuccessState call
        // it again, which clears an error view left over from a failed load.
        statusView.reset()
        errVew.applyDarkTheme()
    }

    private fun initLoadingViews() {
        initLoadingFl = findRootViewById(R.id.init_loading_fl)
        initLoadingDoubleBall =
            findRootViewById(R.id.init_loading_double_ball)
    }

    private fun hideInitLoadingViews() {
        ViewVisibilityUtils.hide(initLoadingFl)
        initLoadingDoubleBall.stopAnimation()
    }

    /**
     * Hook for REQUEST_LAUNCH_CONFIG_SUCCESS. The base class does nothing on this state.
     */
    open fun onLaunchConfigSuccess() {
    }

    private fun showInitLoadingViews() {
        statusView.reset()
        ViewVisibilityUtils.show(initLoadingFl)
        // Guards against restarting the animation when NEW is published again while it is still
        // running.
        if (!initLoadingDoubleBall.isAnimating()) {
            initLoadingDoubleBall.startAnimation()
        }
    }

    private fun initViewPager() {
        viewPager = findRootViewById(R.id.feed_content_viewpager)
        // Asks the pager to keep one page on each side alive. Neighbouring holders therefore stay
        // in the adapter map and can receive select and deselect calls.
        viewPager.setOffscreenPageLimit(1)
        viewPager.addOnPageChangeListener(object :
            ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                // Only the view model hears about the selection here. Holder callbacks run later
                // in observeIndexChanges, from selectedIndexLiveData.
                viewModel.updateCurrentIndex(position)
                PlaybackReporter.start("scroll_play")
                PlaybackReporter.setIndex(position)
            }

            override fun onPageScrollStateChanged(state: Int) {
                // Dragging or settling starts page tracking, and returning to idle ends it.
                if (state != ViewPager.SCROLL_STATE_IDLE) {
                    detailTracker?.onPageStart()
                } else {
                    detailTracker?.onPageEnd()
                }
            }
        })
        // The adapter must exist before any state handler calls notifyDataSetChanged or
        // releaseResources calls releaseHolders.
        adapter = AosFeedItemAdapter()
        viewPager.adapter = adapter
    }

    private fun initLoadingAnimation() {
        val loadingLayout: FrameLayout = findRootViewById(R.id.fl_loading_view)
        val loadingTipView: DmtTextView = findRootViewById(R.id.tv_pull_and_refresh)
        val loadingView: DoubleColorBallAnimationView =
            findRootViewById(R.id.loading_double_ball)
        loadingAnimationHelper =
            LoadingAnimator(loadingView, loadingTipView, loadingLayout, null, null, null, null, null)
    }

    private fun initRefreshLayout() {
        refreshLayout = findRootViewById(R.id.feed_content_refresh)
        refreshLayout.setViewPager(viewPager)
        refreshLayout.setOnRefreshListener(this)

        // REFRESH installs an animation listener and enables pulling. LOAD_FORWARD enables pulling
        // with no animation listener. NONE disables the layout, so no pull gesture is handled.
        pullDownType = getPullDownType()
        when (pullDownType) {
            PullDownType.REFRESH -> {
                refreshLayout.setOnSwipeChangeListener(object :
                    DoubleBallSwipeRefreshLayout.RefreshAnimationListener {
                    override fun onOverScroll(dy: Float, percent: Float) {
                        // Auto-play is stopped on every over-scroll step and reopened on release
                        // or when the loading indicator hides.
                        AutoPlayEvents.stopAutoPlay()
                        loadingAnimationHelper.onOverScroll(dy, percent)
                    }

                    override fun onLoadingStart() {
                        loadingAnimationHelper.startLoadingAnimation()
                    }

                    override fun onPullRelease() {
                        AutoPlayEvents.reopenAutoPlay()
                        loadingAnimationHelper.onRelease()
                    }

                    override fun onLoadingShow() {
                        loadingAnimationHelper.showLoading()
                    }

                    override fun onLoadingHide() {
                        AutoPlayEvents.reopenAutoPlay()
                        loadingAnimationHelper.hideLoading()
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
    }

    protected open fun getPullDownType(): PullDownType {
        return PullDownType.REFRESH
    }

    private fun initLoadMoreLayout() {
        loadMoreLayout = findRootViewById(R.id.feed_content_load_more)
        // Attached to both the pager and the refresh layout. Load-more gestures then reach this
        // fragment's onLoadMore through setLoadMoreListener.
        loadMoreLayout.attach(viewPager, refreshLayout)
        loadMoreLayout.setLabel("feed")
        loadMoreLayout.setLoadMoreListener(this)
        loadMoreLayout.setOnLoadMoreUiListener(
            object :
                LoadMoreFrameLayout.OnLoadMoreUiListener {

                override fun onLoadMore() {
                    // This UI callback only sets the flag. The actual request starts from
                    // LoadMoreListener.onLoadMore.
                    loadMoreTriggered = true
                }

                override fun onLoadMoreIdle() {

                }
            }
        )
    }

    override fun initData(savedInstanceState: Bundle?) {
    }

    /**
     * Called when the pull-down is triggered
     */
    override fun onRefresh() {
        // The same pull gesture starts a refresh or a load-forward depending on the type chosen at
        // setup, and does nothing for NONE.
        when (pullDownType) {
            PullDownType.REFRESH -> {
                startRefresh()
            }

            PullDownType.LOAD_FORWARD -> {
                startLoadForward()
            }

            PullDownType.NONE -> {
                // do nothing
            }
        }
    }

    /**
     * Called when loading more is triggered
     */
    override fun onLoadMore() {
        startLoadMore()
    }

    /**
     * start refreshing
     */
    private fun startRefresh() {
        AoLog.info(TAG, "onStartRefresh")
        // The time is taken before the view model call, so the reported duration covers the whole
        // request.
        pullRefreshStartTime = SystemClock.elapsedRealtime()
        onRefreshStart()
        viewModel.startRefresh()
    }

    /**
     * 开始刷新时调用
     */
    open fun onRefreshStart() {
        // empty
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun handleRefreshSuccessState() {
        // Stops the pull spinner and clears any error view before the new data replaces the
        // adapter's content.
        refreshLayout.setRefreshing(false)
        statusView.reset()
        viewModel.replaceData()
        viewPager.adapter?.notifyDataSetChanged()

        // isFirstFetch picks both the scroll behaviour below and which timer reportRefreshDuration
        // reads.
        val isFirstFetch = viewModel.state == ListState.State.INITIAL_SUCCESS
        // needUpdateIndex is true only for a REFRESH_SUCCESS when the subclass keeps the list
        // (shouldResetOnRefresh returns false). In that case the index is left alone and the
        // loading views are hidden at once.
        val needUpdateIndex =
            viewModel.dataListLiveData.value!!.state == ListState.State.REFRESH_SUCCESS && !shouldResetOnRefresh()
        if (!needUpdateIndex) {
            // The selection is deferred so the pager has handled the data change first. With
            // getInitialPosition() returning 5, a first load scrolls to 5, while a later refresh
            // selects 0. With 0 returned, index 0 is selected in both cases.
            viewPager.post { // wait for everything done then set current index
                if (getInitialPosition() > 0) {
                    if (isFirstFetch) {
                        scrollToPosition(getInitialPosition())
                    } else {
                        viewModel.updateCurrentIndex(
                            0,
                            ignoreAutoLoad = true
                        )
                    }
                } else {
                    viewModel.updateCurrentIndex(
                        0,
                        ignoreAutoLoad = true
                    )
                }
                hideInitLoadingViews()
            }
        } else {
            hideInitLoadingViews()
        }

        // In load-forward mode, pulling is switched off once the data reports no previous items.
        if (pullDownType == PullDownType.LOAD_FORWARD && viewModel.dataListLiveData.value?.hasPrevious != true) {
            refreshLayout.isEnabled = false
        }

        if (viewModel.dataListLiveData.value?.hasMore == true) {
            loadMoreLayout.showMoreState()
        } else {
            loadMoreLayout.showNoMoreState()
        }
        AoLog.info(TAG, "onRefreshSuccess")
        // The first load measures from the NEW state, and a later refresh measures from
        // startRefresh.
        reportRefreshDuration(isFirstFetch, true)
        onRefreshData(
            viewModel.dataListLiveData.value!!.data,
            viewModel.dataListLiveData.value?.hasPrevious == true,
            viewModel.dataListLiveData.value?.hasMore == true
        )
    }

    open fun onRefreshData(data: List<Model>, hasPrevious: Boolean, hasMore: Boolean) {
        // empty
    }

    /**
     * @param isInitialState Current pull-down failure, whether it is the first pull
     */
    private fun handleRefreshFailState(isInitialState: Boolean) {
        refreshLayout.setRefreshing(false)
        // Only a first-load failure hides the loading views and shows an error view. A failed pull
        // refresh leaves the current pages as they are and just stops the spinner.
        if (isInitialState) {
            hideInitLoadingViews()
            if (viewModel.dataListLiveData.value?.lastIndex == 12100) {
                statusView.showNetError()
            } else {
                statusView.showError()
            }
        }
        AoLog.info(TAG, "onRefreshFail")
        reportRefreshDuration(isInitialState, false)
        onRefreshFailed(isInitialState)
    }

    /**
     * Refresh failed
     */
    open fun onRefreshFailed(isInitial: Boolean) {
        // empty impl
    }

    /**
     * report pull refresh time
     */
    private fun reportRefreshDuration(isInitialFetch: Boolean, isSuccess: Boolean) {
        // The "> 0" guard skips the report when no start was recorded. For example, NEW at 1000 ms
        // and success at 1800 ms reports 800 under "initLoading" and resets the start to 0, so a
        // repeated state reports nothing.
        if (isInitialFetch) {
            if (initLoadingStartTime > 0) {
                reportManualLoadingResult(
                    isSuccess,
                    SystemClock.elapsedRealtime() - initLoadingStartTime,
                    "initLoading"
                )
                initLoadingStartTime = 0
            }
        } else {
            if (pullRefreshStartTime > 0) {
                reportManualLoadingResult(
                    isSuccess,
                    SystemClock.elapsedRealtime() - pullRefreshStartTime,
                    "pullRefresh"
                )
                pullRefreshStartTime = 0
            }
        }
    }

    private fun startLoadMore() {
        AoLog.info(TAG, "onStartLoadMore")
        loadMoreStartTime = SystemClock.elapsedRealtime()
        onStartLoadMore()
        viewModel.loadMore()
    }

    /**
     * Called when loading more starts
     */
    open fun onStartLoadMore() {
        // empty impl
    }

    /**
     * Load more successful callback
     */
    private fun handleLoadMoreSuccessState() {
        // The footer is updated first so it reflects hasMore from the newly published state.
        if (viewModel.dataListLiveData.value?.hasMore == true) {
            loadMoreLayout.showMoreState()
        } else {
            loadMoreLayout.showNoMoreState()
        }
        // Read before appendData changes the size. It is true only when the list was empty and
        // position 0 was selected, so that after appending, index 0 is selected again and its
        // holder receives onSelected.
        val needUpdateIndex = viewModel.dataSize <= 0 && viewModel.selectedPosition() == 0
        viewModel.appendData()
        val viewPagerAdapter = viewPager.adapter
        viewPagerAdapter?.notifyDataSetChanged()
        if (needUpdateIndex) {
            viewModel.updateCurrentIndex(
                0,
                ignoreAutoLoad = true
            )
        }
        AoLog.info(TAG, "onLoadMoreSuccess")
        reportLoadMoreDuration(true)
        onLoadMoreData(
            viewModel.dataListLiveData.value!!.data,
            viewModel.dataListLiveData.value?.hasMore == true, loadMoreTriggered
        )
    }

    open fun onLoadMoreData(data: List<Model>, hasMore: Boolean, loadMoreTriggered: Boolean) {
        // empty impl
    }

    /**
     * Load more failed calls
     */
    private fun handleLoadMoreFailState() {
        // Failure puts the footer back into its "more" state rather than "no more".
        loadMoreLayout.showMoreState()
        AoLog.info(TAG, "onLoadMoreFail")
        reportLoadMoreDuration(false)
        onLoadMoreChanged(loadMoreTriggered)
    }

    open fun onLoadMoreChanged(loadMoreTriggered: Boolean) {
        // empty impl
    }

    /**
     * report load more time
     */
    private fun reportLoadMoreDuration(isSuccess: Boolean) {
        if (loadMoreStartTime > 0) {
            reportManualLoadingResult(
                isSuccess,
                SystemClock.elapsedRealtime() - loadMoreStartTime,
                "loadMore"
            )
            loadMoreStartTime = 0
        }
    }

    /**
     * Load top data
     */
    private fun startLoadForward() {
        AoLog.info(TAG, "onStartLoadForward")
        loadForwardStartTime = SystemClock.elapsedRealtime()
        onStartLoadForward()
        viewModel.loadForward()
    }

    /**
     * start loading forward
     */
    open fun onStartLoadForward() {
        // empty impl
    }

    /**
     * Loading context data was successful
     */
    private fun handleLoadForwardSuccessState() {
        refreshLayout.setRefreshing(false)
        // Pulling is switched off when there is nothing earlier to load. The current index is not
        // changed here after applyDataOrKeep.
        if (viewModel.dataListLiveData.value?.hasPrevious != true) {
            refreshLayout.isEnabled = false
        }
        viewModel.applyDataOrKeep()
        viewPager.adapter?.notifyDataSetChanged()
        AoLog.info(TAG, "onLoadForwardSuccess")
        reportLoadForwardDuration(true)
        onLoadForwardData(
            viewModel.dataListLiveData.value!!.data,
            viewModel.dataListLiveData.value?.hasPrevious == true
        )
    }

    /**
     * Loading context data failed
     */
    private fun handleLoadForwardFailState() {
        refreshLayout.setRefreshing(false)
        AoLog.info(TAG, "onLoadForwardFail")
        reportLoadForwardDuration(false)
        onLoadForwardFailed()
    }

    /**
     * Loading context data failed
     */
    open fun onLoadForwardFailed() {
        // empty impl
    }

    /**
     * Load top data, called after successfully updating the view
     */
    open fun onLoadForwardData(data: List<Model>, hasPrevious: Boolean) {
        // empty impl
    }

    /**
     * report load forward time
     */
    private fun reportLoadForwardDuration(isSuccess: Boolean) {
        if (loadForwardStartTime > 0) {
            // Uses the same guard-and-reset pattern as the other timers, so each started
            // load-forward is reported at most once.
            reportManualLoadingResult(
                isSuccess, SystemClock.elapsedRealtime() - loadForwardStartTime, "loadForward"
            )
            loadForwardStartTime = 0
        }
    }

    /**
     * report manual loading result
     */
    private fun reportManualLoadingResult(
        isSuccess: Boolean,
        duration: Long,
        loadingType: String
    ) {
        AoLog.info(
            TAG,
            "reportManualLoadingResult " + "isSuccess:" + isSuccess + " duration:" + duration + " loadingType:" + loadingType
        )
        // The result code is 0 for success and 1 for failure, sent together with the page key and
        // the loading type label.
        AosEventReporter.reportLoading(
            duration, if (isSuccess) 0 else 1, viewModel.getPageKey(), loadingType
        )
    }

    //region dislike related logic
    private fun handleDislikeCurrentState() {
        // Notifies first so that getItemPosition can re-place or drop pages. The pager's resulting
        // current item is then sent back to the view model as the selected index.
        viewPager.adapter?.notifyDataSetChanged()
        val currentItem = viewPager.currentItem
        viewModel.updateCurrentIndex(
            currentItem, ignoreAutoLoad = true
        )
    }

    private fun handleDiscardAfterCurrentState() {
        // The view model trims its data first, then the pager is told to rebuild its pages against
        // the shorter list.
        viewModel.trimAfterPage()
        viewPager.adapter?.notifyDataSetChanged()
    }
    //endregion

    /**
     * @param position to scroll to
     */
    protected fun scrollToPosition(position: Int) {
        // Skips the call when the pager is already on that page. The false argument jumps there
        // without a smooth scroll.
        if (viewPager.currentItem != position) {
            viewPager.setCurrentItem(position, false)
        }
    }

    /**
     * Creates the item holder for the given view type
     */
    abstract fun createViewHolder(parent: ViewGroup, viewType: Int): ItemHolder<Model>

    /**
     * Whether the holder currently shows the given data
     */
    abstract fun matchesHolder(`object`: Model, holder: ItemHolder<Model>): Boolean

    /**
     * The returned type is used as the raw item type in bindView, both for creating holders and
     * for tagging their views.
     */
    abstract fun getItemViewType(position: Int, `object`: Model): Int

    protected open fun onItemSelected(position: Int, data: Model) {
        // no impl
    }

    protected open fun onItemDeselected(position: Int, data: Model) {
        // no impl
    }

    /**
     * Types listed here make bindView create a fresh holder even when the pager offers a recycled
     * view. The default empty list allows every type to reuse views.
     */
    protected open fun getNonReusableTypes(): List<Int> {
        return mutableListOf()
    }

    enum class PullDownType {
        NONE, // No pull-down
        REFRESH, // pull to refresh
        LOAD_FORWARD // Pull context information
    }

    inner class AosFeedItemAdapter : MultiTypePagerAdapter(context) {
        /**
         * Keyed by model, so lookups depend on the model's equals and hashCode. Two equal models
         * share one entry, and the holder bound last wins.
         */
        private val holderMap: HashMap<Model, ItemHolder<Model>> = HashMap()

        override fun getCount(): Int {
            // The page count is read from the live data each time, so it changes only after the
            // view model publishes new data.
            return viewModel.dataListLiveData.value!!.data.size
        }

        /**
         * Reads the item type from the view tag
         */
        override fun getItemType(view: View?): Int {
            val tag = view?.getTag(R.id.feed_pager_adapter_tag_type)
            // Falls back to type 1 when the view has no Int tag, including when the view is null.
            return tag as? Int ?: 1
        }

        override fun getReusableTypes(): List<Int> {
            return getNonReusableTypes()
        }

        override fun bindView(
            position: Int,
            itemType: Int,
            view: View?,
            parent: ViewGroup?
        ): View {
            val data = viewModel.dataListLiveData.value!!.data[position]
            val rawItemType = getRawItemType(position)

            var finalView: View? = view
            @Suppress("NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS")
            val holder = if (getReusableTypes().contains(rawItemType) || view == null) {
                val holder = createViewHolder(parent!!, rawItemType)
                finalView = holder.getItemView()
                finalView.setTag(R.id.feed_pager_adapter_tag_type, rawItemType)
                finalView.setTag(R.id.feed_pager_adapter_tag_holder, holder)
                holder
            } else {
                getHolderFromView(view)!!
            }
            // The model is mapped to its holder before binding, which is what observeIndexChanges
            // later looks up.
            holderMap[data] = holder
            holder.bind(data, position)
            return finalView!!
        }

        override fun getRawItemType(position: Int): Int {
            return getItemViewType(
                position, viewModel.dataListLiveData.value!!.data[position]
            )
        }

        override fun onViewDestroyed(view: View?, position: Int) {
            super.onViewDestroyed(view, position)
            val holder: ItemHolder<Model>? = getHolderFromView(view)
            // The map entry is removed using the holder's current item, then the holder is
            // released. A view without a holder tag does nothing here.
            holderMap.remove(holder?.getItem())
            holder?.onRelease()
        }

        override fun getItemPosition(any: Any): Int {
            // Scans the list linearly with matchesHolder and returns the first match.
            // POSITION_NONE, also returned when the view has no holder, tells the pager the page
            // no longer exists after notifyDataSetChanged.
            val holder = getHolderFromView(any) ?: return POSITION_NONE
            for (pos in 0 until count) {
                val item = viewModel.dataListLiveData.value!!.data[pos]
                if (item != null && matchesHolder(item, holder)) {
                    return pos
                }
            }
            return POSITION_NONE
        }

        private fun getHolderFromView(any: Any?): ItemHolder<Model>? {
            return ((any as? View)?.getTag(R.id.feed_pager_adapter_tag_holder)) as? ItemHolder<Model>
        }

        fun getHolderOfModel(model: Model): ItemHolder<Model>? {
            return holderMap[model]
        }

        fun releaseHolders() {
            // Releases every mapped holder and clears the map. Holders of pages already destroyed
            // were removed earlier in onViewDestroyed.
            val values = holderMap.values
            for (holder in values) {
                holder.onRelease()
            }
            holderMap.clear()
        }
    }

    /**
     * 刷新时是否重置当前列表，默认为true
     */
    protected open fun shouldResetOnRefresh(): Boolean {
        // Returning false keeps the current selection when a refresh succeeds instead of moving
        // back to index 0 or the initial position.
        return true
    }

    /**
     * Get initial index
     */
    protected open fun getInitialPosition(): Int {
        // Read only on the posted step after a successful refresh. A value above 0 scrolls there
        // on the first load only.
        return 0
    }

    companion object {
        private const val TAG = "AosPagerListFragment"
    }
}
