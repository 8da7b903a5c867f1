/*
 * Runs a feed list page: it builds a RecyclerView backed by a FeedListAdapter and wires a
 * FeedViewModel, FeedStateController and FeedListenerManager into a DockerContext shared with the
 * cells. Loads start in refresh, loadMore or tryInitialLoad and go to FeedStateController.load,
 * whose LoadListener reports the start. Results come back through the view model's LiveData and
 * are applied in onFeedResultReceived, which ends in onLoadingStateChanged to drive the spinner,
 * empty and error views, metrics and listeners. Cell inserts, removals and fake cells from the
 * list services arrive as callbacks; while the fragment is inactive they are queued and replayed
 * in onResume. onCreate must set up the view model and docker context before onCreateView builds
 * the adapter, and onDestroyView and onDestroy undo those bindings and registrations.
 */
package com.evsaria.superb.feedui.view

import android.content.res.Configuration
import android.os.Bundle
import android.os.SystemClock
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.bytedance.ies.uikit.base.AbsFragment
import com.bytedance.news.common.service.manager.ServiceManager
import com.ss.android.article.base.ui.multidigg.MultiDiggFactory
import com.ss.android.article.base.ui.multidigg.MultiDiggView
import com.ss.android.socialbase.launcher.core.Launcher
import com.evsaria.android.business_utils.monitor.LaunchMonitor
import com.evsaria.android.business_utils.monitor.MonitorHelper
import com.evsaria.android.business_utils.network.ModelResult
import com.evsaria.android.business_utils.userperceptible.UserPerceptibleTracker
import com.evsaria.android.constants.BusinessUserScene
import com.evsaria.android.constants.SettingKeyValues
import com.evsaria.android.i_detail.IDetailService
import com.evsaria.android.i_detail.params.DetailFragmentParams as DetailParams
import com.evsaria.android.i_developer.IDeveloperService
import com.evsaria.android.main.IBottomBarController
import com.evsaria.android.main.IBottomBarHost
import com.evsaria.android.manager.FeedAdVideoBinder
import com.evsaria.android.mi.feed.repo.IFakeItemService
import com.evsaria.android.mi.feed.repo.IFeedListService
import com.evsaria.android.mi.feed.repo.bean.cell.AbsFeedCell
import com.evsaria.android.mi.feed.repo.bean.cell.ItemFeedCell
import com.evsaria.android.mi.feed.repo.bean.cell.ListIdUtil
import com.evsaria.android.mi.feed.repo.callback.ICellListener
import com.evsaria.android.mi.feed.repo.callback.IFakeCellListener
import com.evsaria.android.mi.feed.repo.utils.FeedCellUtils
import com.evsaria.android.social.base.settings.SettingService
import com.evsaria.android.uikit.base.BaseActivity
import com.evsaria.android.uikit.widget.ObservableRecyclerView
import com.evsaria.android.uikit.widget.refreshlayout.CommonRefreshLayout
import com.evsaria.android.utils.CellDeleteHelper
import com.evsaria.android.utils.ChannelUtil
import com.evsaria.android.utils.DeviceInfoUtil
import com.evsaria.android.utils.ExitAppLog
import com.evsaria.android.utils.ViewHelper
import com.evsaria.android.utils.applog.DurationCounter
import com.evsaria.android.utils.log.Logger
import com.evsaria.android.video.IVideoFullScreenHost
import com.evsaria.superb.dockerbase.dockerData.IDockerData
import com.evsaria.superb.dockerbase.misc.DockerContext
import com.evsaria.superb.feedui.FeedUIService
import com.evsaria.superb.feedui.R
import com.evsaria.superb.feedui.refresh.IRefreshScrollCheckController
import com.evsaria.superb.feedui.repo.FeedRepoManager
import com.evsaria.superb.feedui.util.FeedLogReporter as FeedLogController
import com.evsaria.superb.i_feedui.FirstScreenTimeRecorder
import com.evsaria.superb.i_feedui.callback.IFeedPageCallback
import com.evsaria.superb.i_feedui.docker.depend.IDetailFragmentController
import com.evsaria.superb.i_feedui.docker.depend.IFeedCellController
import com.evsaria.superb.i_feedui.docker.depend.IFeedListController
import com.evsaria.superb.i_feedui.docker.depend.IFeedLogController
import com.evsaria.superb.i_feedui.docker.depend.IFragmentInfoProvider
import com.evsaria.superb.i_feedui_common.bean.FeedParam
import com.evsaria.superb.i_feedui_common.bean.FeedResponse
import com.evsaria.superb.i_feedui_common.interfaces.IFeedCallback
import com.evsaria.superb.i_feedui_common.interfaces.IFeedListPage
import com.evsaria.superb.i_feedui_common.interfaces.IFeedLogHost
import com.evsaria.superb.i_feedui_common.interfaces.IFeedResultListener
import com.evsaria.superb.i_feedui_common.interfaces.IFeedStateHost
import com.evsaria.superb.i_feedui_common.interfaces.IFeedStateListener
import com.evsaria.superb.i_feedui_common.interfaces.IFeedVisibilityListener
import com.evsaria.superb.i_feedui_common.interfaces.ILoadMoreStateController
import com.evsaria.superb.m_feedui_common.FeedListContext
import com.evsaria.superb.m_feedui_common.docker.footer.FooterCellData
import com.evsaria.superb.m_feedui_common.util.FeedErrorUtil as EmptyViewController
import com.evsaria.superb.m_feedui_common.util.FeedListenerManager
import com.evsaria.superb.m_feedui_common.util.FeedPreloadManager
import com.evsaria.superb.m_feedui_common.util.FeedScrollTracker
import com.evsaria.superb.m_feedui_common.util.FeedStateController
import com.evsaria.superb.m_feedui_common.util.FeedVideoManager
import com.evsaria.superb.m_feedui_common.util.LoadMoreHelper
import com.evsaria.superb.m_feedui_common.view.FeedListAdapter
import com.evsaria.superb.m_feedui_common.viewmodel.FeedViewModel

/**
 * Subclasses must supply createViewModel and can tune behaviour through the open hooks near the
 * end. The interfaces let the same instance serve as cell listener, fake-cell listener, touch
 * listener for the multi-digg view, and controller handed to dockers.
 */
abstract class BaseFeedFragment : AbsFragment(), ICellListener, IFakeCellListener, BaseActivity.DispatchTouchEventListener,
        IFeedPageCallback, IFragmentInfoProvider, IDetailFragmentController, IFeedListController, IFeedCellController,
        IFeedLogHost, IFeedStateHost, IFeedListPage {

    companion object {
        private val TAG = BaseFeedFragment::class.java.simpleName

        /**
         * Kept in the companion object, so it is shared by every instance in the process. Only the
         * first measured first layout is reported under the plain key; every later one uses the
         * "_hot" key.
         */
        private var isFirstLayout = true
    }

    /**
     * Assigned in onCreateView; reading it earlier throws, which is why isRecyclerViewInitialized
     * and getValidRecyclerView exist.
     */
    lateinit var mainRecyclerView: ObservableRecyclerView
        protected set

    lateinit var swipeRefreshLayout: CommonRefreshLayout
        protected set

    /**
     * Created in onCreate by createViewModel, before anything that depends on it.
     */
    lateinit var feedViewModel: FeedViewModel
        protected set

    /**
     * Built in onCreate from the host activity and passed to the adapter and FeedAdVideoBinder in
     * onCreateView.
     */
    lateinit var dockerContext: DockerContext
        protected set

    lateinit var rootView: ViewGroup

    lateinit var adapter: FeedListAdapter
        private set

    /**
     * Holds the wall-clock time at which a request was seen running, and 0 otherwise. It is
     * cleared on view creation, on pause and after first-screen monitoring, and
     * monitorFirstScreenTime does nothing while it is 0.
     */
    private var feedShowTime: Long = 0L

    /**
     * Stays true until the first onLoadingStateChanged call made after a request has finished. It
     * gates tryInitialLoad, refreshIfEmpty, the pre-launch check and the first-layout timing.
     */
    var isInitialState = true
        private set

    /**
     * Started when the feed becomes visible and stopped when it is hidden; the stopped value is
     * logged as the page duration.
     */
    private val durationCounter = DurationCounter()

    val feedLogger = FeedLogController(this)

    /**
     * A pull-to-refresh gesture starts a refresh with module "cell" and fromUI set to true.
     */
    private val refreshListener = object : CommonRefreshLayout.OnRefreshListener {
        override fun onRefresh() {
            refresh("cell", true)
        }
    }

    /**
     * Forwards every emission of the view model's feed LiveData to onFeedResultReceived, which
     * subclasses may override.
     */
    private val feedResultObserver = Observer<ModelResult<FeedResponse>> { result ->
        this@BaseFeedFragment.onFeedResultReceived(result)
    }

    var feedVideoManager: FeedVideoManager? = null
        private set

    private val emptyViewController = EmptyViewController()

    /**
     * Event hub shared with the docker context, scroll tracker, video manager and preload manager.
     * Loading, visibility and data-change events from this class all go through it.
     */
    val listenerManager = FeedListenerManager()

    var feedStateController: FeedStateController? = null
        private set

    /**
     * Created only when enablePreload returns true, and stopped in onDestroyView.
     */
    private var preloadManager: FeedPreloadManager? = null

    /**
     * Created in onCreateView. The result observer is attached only in onViewCreated, so result
     * handling can rely on it.
     */
    private lateinit var mLoadMoreHelper: LoadMoreHelper

    /**
     * Item cells that arrived while the fragment was inactive. They are posted in arrival order on
     * resume, or before the next insert made while active.
     */
    private val pendingCells = ArrayList<AbsFeedCell>()

    /**
     * Fake cells the view model did not accept yet. They are retried after each successful result
     * and on resume.
     */
    private val pendingFakeCells = ArrayList<AbsFeedCell>()

    /**
     * Cells to remove that were reported while inactive. They are removed together on resume with
     * a single onDataChanged.
     */
    private val pendingCellChanges = ArrayList<AbsFeedCell>()

    private var multiDiggView: MultiDiggView? = null

    var itemManager: FeedAdVideoBinder? = null
        private set

    /**
     * Set in onCreateView so that the next time the feed becomes visible onInitView(false) runs
     * once, after onInitView(true) ran during creation.
     */
    private var pendingInitialLoad = false

    /**
     * Read in onCreate and onCreateView, so it must be set before onCreate runs. Value 2 sets
     * visible flags 7 on the state controller, and the value is also passed to
     * FeedPreloadManager.create.
     */
    var feedType = 1

    private var feedCallback: IFeedCallback? = null

    /**
     * Replaced on every load start. It is non-null only for the main recommend list and only for
     * load types 1, 2 and 3; it is paused and resumed with the fragment and ended when a result
     * arrives.
     */
    private var userPerceptible: UserPerceptibleTracker? = null

    /**
     * Created on first use, which is addExitAppLogListeners in onCreate. The provider reports the
     * last visible cell: it asks only a LinearLayoutManager for that position, passes -1 to
     * adapter.getCellAt for any other layout manager, and returns null when the result is not an
     * AbsFeedCell.
     */
    val exitAppLog: ExitAppLog by lazy {
        ExitAppLog(object : ExitAppLog.ICellProvider {
            override fun getCurrentCell(): AbsFeedCell? {
                val layoutManager = mainRecyclerView.layoutManager
                val findLastVisibleItemPosition = if (layoutManager is LinearLayoutManager) {
                    layoutManager.findLastVisibleItemPosition()
                } else {
                    -1
                }
                return adapter.getCellAt(findLastVisibleItemPosition) as? AbsFeedCell
            }
        })
    }

    /**
     * Given an empty callback; onCreate hands it to FeedListContext, and onCreateView attaches it
     * to the recycler view with the adapter and listener manager.
     */
    private val scrollTracker = FeedScrollTracker(object : FeedScrollTracker.Callback {})

    /**
     * Runs when FeedStateController starts a load. It reports status 0 through
     * onLoadingStateChanged, logs the query and creates a new user-perceptible tracker. For
     * example, load type 2 on the main recommend list gives a Refresh scene with the flag true,
     * type 3 gives LoadMore with false, and any other type gives no tracker.
     */
    private val loadingListener = object : FeedStateController.LoadListener {
        override fun onLoad(request: FeedParam, module: String, fromUI: Boolean) {
            onLoadingStateChanged(request, 0, module, fromUI)
            feedLogger.logQuery(request, module, getLogExtra())
            userPerceptible = if (ListIdUtil.isMainRecommendList(getListId())) {
                val userScene = when (request.getLoadType()) {
                    1, 2 -> BusinessUserScene.Feed.Refresh
                    3 -> BusinessUserScene.Feed.LoadMore
                    else -> null
                }
                userScene?.let { UserPerceptibleTracker(it, request.getLoadType() == 2, getListId()) }
            } else {
                null
            }
            userPerceptible?.start()
        }
    }

    /**
     * Holds the request id of the last refresh that scrolled an immersive list back to the top, so
     * a single request scrolls it only once.
     */
    private var lastPosition = 0

    private val publishingCellIds = HashSet<Long>()

    /**
     * Registered in the docker context so cells can switch the refresh layout's scroll checker.
     * Enabling installs a checker that always returns true; disabling removes the checker.
     */
    private val visibilityListener = object : IRefreshScrollCheckController {
        override fun setScrollCheckEnabled(enable: Boolean) {
            if (enable) {
                swipeRefreshLayout.setScrollChecker(CommonRefreshLayout.ScrollChecker { true })
            } else {
                swipeRefreshLayout.setScrollChecker(null)
            }
        }
    }

    /**
     * Returns null whenever the fragment's view is not valid.
     */
    override fun getRecyclerView(): RecyclerView? {
        return getValidRecyclerView()
    }

    /**
     * Rebinds every item and rechecks video autoplay after a configuration change. This happens
     * only when the device check in DeviceInfoUtil passes and the adapter already exists.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (DeviceInfoUtil.isHuaWeiAN00 && ::adapter.isInitialized) {
            adapter.notifyDataSetChanged()
            checkVideoAutoPlay()
        }
    }

    /**
     * Called once in onCreate. The result is stored in feedCallback and given to the shared
     * FeedListContext for this list id.
     */
    open fun getFeedCallback(): IFeedCallback {
        return DefaultFeedCallback()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The view model comes first because the state controller, video manager and docker
        // dependencies all use it.
        feedViewModel = createViewModel()
        feedStateController = FeedStateController(this, feedViewModel, listenerManager)
        feedStateController?.setLoadListener(loadingListener)
        if (feedType == 2) {
            feedStateController?.setVisibleFlags(7)
        }
        // A fragment that is not attached to an activity fails here with NullPointerException.
        dockerContext = DockerContext(activity
                ?: throw NullPointerException(), this)
        feedVideoManager = FeedVideoManager(this)
        feedVideoManager?.bindListenerManager(listenerManager, true)
        // Registers the collaborators that cells may look up by type. The full-screen host and
        // bottom-bar controller are added only when the activity provides them.
        dockerContext.let { context ->
            context.addDockerDependency(IVideoFullScreenHost::class.java, activity as? IVideoFullScreenHost)
            (activity as? IBottomBarHost)?.let {
                it.bottomBarController?.let {
                    context.addDockerDependency(IBottomBarController::class.java, it)
                }
            }
            context.addDockerDependency(IRefreshScrollCheckController::class.java, visibilityListener)
            context.addDockerDependency(listenerManager)
            context.addDockerDependency(feedLogger)
            context.addDockerDependency(feedViewModel)
            context.addDockerDependency(feedVideoManager)
            context.addDockerDependency(feedStateController)
            context.addDockerDependency(ServiceManager.getService(IDetailService::class.java)?.liteItemController)
        }

        addExitAppLogListeners()

        // Makes this fragment receive cell changes for its list id; onDestroy removes the
        // registration and clears the list cache.
        ServiceManager.getService(IFeedListService::class.java)?.registerCellListenerByListId(getListId(), this)

        // FeedListContext is looked up by list id, so every user of the same id shares the logger,
        // scroll tracker and callback set here.
        FeedListContext.get(getListId()).let {
            it.setFeedLogController(feedLogger)
            it.setScrollListener(scrollTracker)
            val callback = getFeedCallback()
            feedCallback = callback
            it.setFeedCallback(callback)
        }

        ServiceManager.getService(IFakeItemService::class.java)?.registerFakeCellListener(this)

        // Retry from the error view refreshes with module "empty_text" and fromUI set to false.
        emptyViewController.retryListener = (object : EmptyViewController.RetryListener {
            override fun onRetry() {
                refresh("empty_text", false)
            }
        })
    }

    /**
     * The casts pick which addListener overload is called, so the same ExitAppLog object is
     * registered once as a state listener and once as a visibility listener. The remove method
     * below mirrors both registrations.
     */
    private fun addExitAppLogListeners() {
        listenerManager.addListener(exitAppLog as IFeedStateListener.Callback)
        listenerManager.addListener(exitAppLog as IFeedVisibilityListener.Callback)
    }

    private fun removeExitAppLogListeners() {
        listenerManager.removeListener(exitAppLog as IFeedVisibilityListener.Callback)
        listenerManager.removeListener(exitAppLog as IFeedStateListener.Callback)
    }

    open fun getLayoutId(): Int {
        return R.layout.feedui_base_feed_fragment
    }

    /**
     * The adapter and FeedAdVideoBinder need dockerContext from onCreate. LoadMoreHelper, the
     * preload manager and the scroll tracker need the recycler view and adapter created here,
     * which fixes the order of the steps.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        feedShowTime = 0L
        val view = inflater.inflate(getLayoutId(), container, false)
        rootView = view as ViewGroup
        swipeRefreshLayout = view.findViewById(R.id.feedui_swipe_refresh)
        swipeRefreshLayout.setOnRefreshListener(refreshListener)
        context?.let {
            // The drag distance comes from an integer resource and is applied only while a context
            // is attached.
            swipeRefreshLayout.setCustomDragDistance(it.resources.getInteger(R.integer.feedui_category_tab_height_70))
        }
        mainRecyclerView = view.findViewById(R.id.feedui_list)
        mainRecyclerView.layoutManager = createLayoutManager()
        createItemDecoration()?.apply {
            mainRecyclerView.addItemDecoration(this)
        }
        adapter = FeedListAdapter(dockerContext, FeedUIService.inst().dockerManager)
        mainRecyclerView.adapter = adapter
        // With no item animator, notifyItemChanged in onCellChanged rebinds the row in place
        // without animating it.
        mainRecyclerView.itemAnimator = null
        mLoadMoreHelper = LoadMoreHelper(mainRecyclerView)
        if (enablePreload()) {
            preloadManager = FeedPreloadManager.create(listenerManager, adapter, feedType)
            preloadManager?.start()
        }
        itemManager = FeedAdVideoBinder(dockerContext, getListId())
        adapter.setHolderProvider(itemManager)

        // Creation calls onInitView(true) right away; the flag defers the matching
        // onInitView(false) call to the first visibility change.
        pendingInitialLoad = true
        onInitView(true)
        scrollTracker.attach(mainRecyclerView)
        scrollTracker.setAdapter(adapter)
        scrollTracker.setListenerManager(listenerManager)

        // 仅在调试包中统计列表滑动帧率
        ServiceManager.getService(IDeveloperService::class.java)?.let {
            // The scroll-state label is built from the arguments. With event type "cinema" and
            // list name "hot", extra becomes the cinema tab name followed by "#hot"; for any other
            // type it stays the list name, or "" when that is missing.
            if (ChannelUtil.isDebugEnable(activity)) {
                val bundle = arguments
                val topTabType = bundle?.getString("bundle_event_type", "")
                val tabName = if (topTabType.equals("cinema")) getString(R.string.feedui_cinema_tab_name) else ""
                var extra: String? = arguments?.getString("bundle_list_name")
                if (tabName.isNotEmpty()) {
                    extra = "$tabName#$extra"
                }

                val dayType = arguments?.getInt("bundle_primary_list_id")
                Logger.i("RV_fps", "$mainRecyclerView for $extra($dayType) addScrollListener")
                mainRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                        super.onScrollStateChanged(recyclerView, newState)
                        it.onFeedFragmentScrollStateChanged(newState, extra ?: "")
                    }
                })
            }
        }
        return view
    }

    /**
     * Binds the recycler view to the listener manager, starts the view model and then observes its
     * feed LiveData with the fragment as lifecycle owner; onDestroyView removes those observers.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        listenerManager.bindRecyclerView(mainRecyclerView, true)
        feedViewModel.start()
        feedViewModel.getFeedListLiveData().observe(this, feedResultObserver)
    }

    open fun createLayoutManager(): RecyclerView.LayoutManager {
        return LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
    }

    /**
     * Clearing feedShowTime keeps a request that started before the pause from being reported as
     * first-screen time.
     */
    override fun onPause() {
        super.onPause()

        feedShowTime = 0L

        ServiceManager.getService(IDeveloperService::class.java)?.onFeedFragmentPause(arguments?.getString("bundle_list_name") ?: "")

        userPerceptible?.pause()
    }

    /**
     * Undoes the onCreateView and onViewCreated setup. Clearing the adapter detaches the view
     * holders before the binder is released.
     */
    override fun onDestroyView() {
        super.onDestroyView()

        preloadManager?.stop()

        listenerManager.bindRecyclerView(mainRecyclerView, false)

        feedViewModel.getFeedListLiveData().removeObservers(this)
        emptyViewController.release()

        mainRecyclerView.adapter = null
        itemManager?.release()
    }

    /**
     * Releases the view model only when the activity is finishing or destroyed and not changing
     * configuration, so a rotation keeps the loaded data.
     */
    override fun onDestroy() {
        super.onDestroy()

        ServiceManager.getService(IFeedListService::class.java)?.let {
            it.unregisterCellListenerByListId(getListId(), this)
            it.clearListCache(getListId())
        }

        feedVideoManager?.bindListenerManager(listenerManager, false)

        removeExitAppLogListeners()

        activity?.let {
            if (it.isFinishing || it.isDestroyed) {
                if (!it.isChangingConfigurations) {
                    feedViewModel.release()
                }
            }
        }

        ServiceManager.getService(IFakeItemService::class.java)?.unregisterFakeCellListener(this)

        (activity as? BaseActivity)?.removeDispatchTouchEventListener(this)
    }

    /**
     * Default auto refresh: module "cell", fromUI false. Subclasses may override it.
     */
    open fun autoRefresh() {
        refresh("cell", false)
    }

    /**
     * Ignored when the view is invalid or canRefresh returns false. Otherwise it starts a load of
     * type 1 and updates the refresh-icon counter.
     */
    override fun refresh(module: String, fromUI: Boolean) {
        if (!isViewValid) {
            return
        }

        if (!canRefresh()) {
            return
        }

        feedStateController?.load(1, module, fromUI)

        updateRefreshIconCount(module)
    }

    /**
     * Acts only after the first load has finished and the adapter holds no items, and waits 200 ms
     * on the recycler view before calling autoRefresh.
     */
    override fun refreshIfEmpty() {
        if (!isInitialState) {
            adapter.itemCount.let { itemCount ->
                if (itemCount == 0) {
                    mainRecyclerView.postDelayed({
                        this@BaseFeedFragment.autoRefresh()
                    }, 200)
                }
            }
        }
    }

    // 统计未通过右上角按钮刷新的次数，达到上限后不再展示刷新按钮
    fun updateRefreshIconCount(module: String) {
        // Example: with the limit set to 3, three refreshes that do not come from "right_icon"
        // raise the count to 1, 2 and 3, and the third turns bds_icon_show_enable off. A
        // "right_icon" refresh resets the count to 0, and a limit of -1 turns counting off.
        if ("right_icon" == module) {
            SettingService.getInstance().setValue("bds_icon_no_refresh_count", 0)
            return
        }
        if (!SettingService.getInstance().getValue("bds_show_feed_refresh_button", false, SettingKeyValues.KEY_BDS_SETTINGS)) {
            return
        }
        val maxNoRefreshCount = SettingService.getInstance().getValue("bds_icon_refresh_limit", -1, SettingKeyValues.KEY_BDS_SETTINGS)
        val showEnable = SettingService.getInstance().getValue("bds_icon_show_enable", true)
        if (maxNoRefreshCount != -1 && showEnable) {
            val noRefreshCount = SettingService.getInstance().getValue("bds_icon_no_refresh_count", 0) + 1
            SettingService.getInstance().setValue("bds_icon_no_refresh_count", noRefreshCount)
            if (noRefreshCount >= maxNoRefreshCount) {
                SettingService.getInstance().setValue("bds_icon_show_enable", false)
            }
        }
    }

    /**
     * The optional result listener sees every result first. Success updates hasMore, the adapter
     * and the load-more checks; failure may clear hasMore, flag a network error for load-more and
     * show the error view. Both paths then report the end of loading and end the user-perceptible
     * tracker.
     */
    open fun onFeedResultReceived(feedResult: ModelResult<FeedResponse>?) {
        Log.d(TAG, "onFeedResultReceived")
        getFeedResultListener()?.onFeedResultReceived(feedResult)

        // A null result or null data falls back to FeedParam.DEFAULT, so the later checks always
        // have a parameter to read.
        val feedParam = feedResult?.data?.getFeedParam() ?: FeedParam.DEFAULT
        if (feedResult != null && feedResult.isSuccess) {
            val responseData = feedResult.data
            feedStateController?.setHasMore(responseData.hasMore())
            val dataList = responseData.getDataList()
            var insertedCount = 0
            if (isViewValid) {
                // setCells returns how many cells it inserted; when the view is gone nothing is
                // applied and the count stays 0.
                insertedCount = adapter.setCells(dataList, feedParam.isRefresh())
            }
            // Immersive lists jump to the top on a refresh that inserted cells, at most once per
            // request id.
            if (insertedCount > 0 && isImmersiveList()) {
                if (feedParam.isRefresh()) {
                    if (feedParam.getRequestId() != lastPosition) {
                        mainRecyclerView.scrollToPosition(0)
                        lastPosition = feedParam.getRequestId()
                    }
                }
            }

            // Load-more checking stays off only when more than 4 cells arrived and the load either
            // was not a load-more or inserted something. Example: a refresh with 10 cells turns it
            // off; a load-more with 10 cells but 0 inserted, 3 cells, or a null list turns it on.
            feedStateController?.setNeedCheckLoadMore(!(dataList != null && dataList.size > 4 && (!feedParam.isLoadMore() || insertedCount > 0)))
            mLoadMoreHelper.setNetworkError(false)

            // A successful load may make the view model accept fake cells it refused earlier.
            insertPendingFakeCells()
        } else {
            // Status 10000003 marks the list as having no more pages, whatever the load type.
            if (feedResult?.statusCode == 10000003) {
                feedStateController?.setHasMore(false)
            }
            if (feedParam.isLoadMore()) {
                feedStateController?.setNeedCheckLoadMore(true)
                // On a failed load-more, only status 10000000 or 10000001 sets the helper's
                // network error flag; any other failure clears it.
                if (feedResult?.statusCode == 10000000 || feedResult?.statusCode == 10000001) {
                    mLoadMoreHelper.setNetworkError(true)
                } else {
                    mLoadMoreHelper.setNetworkError(false)
                }
            }
            if (isViewValid) {
                if (shouldShowError(feedParam)) {
                    emptyViewController.showErrorMsg(activity, feedResult)
                }
            }
        }
        // A missing result is reported as status -1 with useCache false.
        onLoadingStateChanged(feedParam, feedResult?.statusCode
                ?: -1, useCache = false)
        userPerceptible?.end(feedResult?.exception, statusCode = feedResult?.statusCode)
    }

    /** True for the full-screen lists; ImmersiveFeedListFragment overrides it. */
    protected open fun isImmersiveList(): Boolean {
        // The first commit also named a BaseImmersiveListFragment here, a class it does not hold.
        return false
    }

    /**
     * Called with status 0 when a load starts and with the result's status when it ends. The empty
     * view is updated even for an invalid parameter. The view model's isRequesting decides which
     * phase runs: while requesting it stamps feedShowTime; otherwise it records first-screen and
     * layout metrics and ends the initial state.
     */
    open fun onLoadingStateChanged(feedParam: FeedParam?, statusCode: Int, module: String = "", useCache: Boolean) {
        if (feedParam == null) {
            return
        }
        emptyViewController.update(view as? ViewGroup, isListEmpty(), statusCode, isImmersiveChannel(), isEmptyViewFullScreen())
        if (!feedParam.isValid()) {
            return
        }
        if (isViewValid) {
            if (feedParam.isRefresh()) {
                mainRecyclerView.stopScroll()
            }

            updateRefreshingState(feedParam, module, useCache)
        }
        val isRefresh = feedViewModel.isRequesting()
        val isRemote = feedParam.isLoadMore()
        if (isRefresh) {
            feedShowTime = System.currentTimeMillis()
        } else {
            if (statusCode == 0) {
                monitorFirstScreenTime()
                if (isInitialState) {
                    Log.d(TAG, "init_feed_show before")
                    // Only during the initial state, waits up to 2000 ms for the pre-launch tasks
                    // to complete before the feed is treated as shown.
                    Launcher.get(context).checkAllPreLaunchTaskCompleted(2000L, R.string.init_feed_show)
                    Log.d(TAG, "init_feed_show after")
                }
                LaunchMonitor.onFeedShowSuccess()
                // 统计列表首次布局耗时
                if (isInitialState && isViewValid) {
                    val beginTime = SystemClock.uptimeMillis()
                    // The posted block runs after the pending layout pass, so the measured gap
                    // approximates the first layout time. Values outside 0 to 5000 ms are dropped.
                    mainRecyclerView.post {
                        val duration = (SystemClock.uptimeMillis() - beginTime).toFloat()
                        if (duration in 0f..5000f) {
                            val aggKey = if (isFirstLayout) {
                                isFirstLayout = false
                                "super_feed_recycler_view_first_layout_time"
                            } else {
                                "super_feed_recycler_view_first_layout_time_hot"
                            }
                            MonitorHelper.monitorDuration(aggKey, duration, mapOf("listId" to getListId()))
                        }
                    }
                }
            }
            LaunchMonitor.onFeedShowEnd()

            feedShowTime = 0L

            isInitialState = false
        }

        // Listeners get the current visibility hint, whether a request is still running and
        // whether the parameter is a load-more.
        listenerManager.onLoadingStateChanged(userVisibleHint, isRefresh, isRemote)
    }

    /**
     * The spinner shows only while a refresh request is running, and is not touched while the
     * refresh layout is disabled. A running top refresh also scrolls the list to position 0.
     */
    open fun updateRefreshingState(request: FeedParam, module: String, useCache: Boolean) {
        if (isViewValid) {
            val isTopRefresh = feedViewModel.isRequesting() && request.isRefresh()
            if (swipeRefreshLayout.isEnabled) {
                swipeRefreshLayout.setRefreshing(isTopRefresh)
            }
            if (isTopRefresh) {
                mainRecyclerView.scrollToPosition(0)
            }
        }
    }

    /**
     * Has a side effect: when the list has no content cells and nothing is loading, it removes a
     * trailing footer cell before returning true.
     */
    open fun isListEmpty(): Boolean {
        val empty = isViewValid && !feedViewModel.isRequesting() && !adapter.hasContentCells()
        if (empty) {
            adapter.getDataAt(adapter.itemCount - 1).let {
                if (it?.cellData is FooterCellData) {
                    adapter.removeData(it)
                }
            }
        }
        return empty
    }

    open fun getValidRecyclerView(): ObservableRecyclerView? {
        return if (isViewValid) {
            mainRecyclerView
        } else null
    }

    /**
     * Setting the same value again is ignored, so the super implementation runs only on a real
     * change.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        if (isVisibleToUser == userVisibleHint) {
            return
        }
        super.setUserVisibleHint(isVisibleToUser)
    }

    /**
     * Maps hidden and shown transitions onto the visibility hint.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        setUserVisibleHint(!hidden)
    }

    /**
     * Visible means resumed and marked visible to the user.
     */
    override fun isPageVisible(): Boolean {
        return isResumed && userVisibleHint
    }

    override fun getFeedLogController(): IFeedLogController = feedLogger

    /**
     * Replays work queued while inactive: fake cells first, then item inserts in arrival order,
     * then removals followed by a single onDataChanged.
     */
    override fun onResume() {
        super.onResume()

        insertPendingFakeCells()

        for (cell in pendingCells) {
            feedViewModel.postInsertCell(cell)
        }
        pendingCells.clear()
        if (!pendingCellChanges.isEmpty()) {
            for (cell in pendingCellChanges) {
                removeCell(cell.cellId, cell.cellType)
            }
            pendingCellChanges.clear()
            feedStateController?.onDataChanged()
        }

        userPerceptible?.resume()
    }

    /**
     * Iterates a copy and clears the queue first, because insertFakeCell adds a cell back to
     * pendingFakeCells when the view model still refuses it.
     */
    private fun insertPendingFakeCells() {
        if (!pendingFakeCells.isEmpty()) {
            val tmpFakeCells: MutableList<AbsFeedCell> = ArrayList()
            tmpFakeCells.addAll(pendingFakeCells)
            pendingFakeCells.clear()
            for (cell in tmpFakeCells) {
                insertFakeCell(cell)
            }
        }
    }

    /**
     * postCellIfLoaded returns true when the view model accepted the cell, and the list then
     * scrolls to the top to show it; otherwise the cell waits in pendingFakeCells.
     */
    override fun insertFakeCell(fakeCell: AbsFeedCell) {
        Logger.e(TAG, "fake cell fakeCell =" + fakeCell.cellId)
        if (feedViewModel.postCellIfLoaded(fakeCell)) {
            mainRecyclerView.stopScroll()
            scrollToTop()
        } else {
            pendingFakeCells.add(fakeCell)
        }
    }

    open fun scrollToTop() {
        mainRecyclerView.scrollToPosition(0)
    }

    /**
     * Removes the cell from the adapter and view model through removeCell, then also asks the view
     * model to delete it by type and id.
     */
    override fun deleteCell(cellType: Int, cellId: Long) {
        removeCell(cellId, cellType)
        feedViewModel.deleteCell(cellType, cellId)
    }

    /**
     * While active, older queued cells are posted first so the view model receives inserts in
     * arrival order.
     */
    override fun insertItemCell(itemFeedCell: ItemFeedCell) {
        if (isActive) {
            for (pendingCell in pendingCells) {
                feedViewModel.postInsertCell(pendingCell)
            }
            pendingCells.clear()
            feedViewModel.postInsertCell(itemFeedCell)
        } else {
            pendingCells.add(itemFeedCell)
        }
    }

    override fun onCellRemoved(cellId: Long, cellType: Int) {
        removeCell(cellId, cellType)
        checkVideoAutoPlay()
    }

    /**
     * A cell counts as present when the view model returns a position of 0 or more.
     */
    override fun containsCell(cellId: Long): Boolean {
        return feedViewModel.findPositionByCellId(cellId, false) >= 0
    }

    override fun removePublishingCell(cellId: Long) {
        publishingCellIds.remove(cellId)
    }

    override fun addPublishingCell(cellId: Long) {
        publishingCellIds.add(cellId)
    }

    override fun onCellReplaced(listId: String, previousCellId: Long, currentCell: AbsFeedCell?, payload: Int) {
        // Only ids registered through addPublishingCell are handled. The id stays registered until
        // a successfully published replacement arrives.
        if (publishingCellIds.contains(previousCellId)) {
            if (currentCell is ItemFeedCell && currentCell.publishStatus == AbsFeedCell.PUBLISH_STATUS_SUCCESS) {
                insertItemCell(currentCell)
                onCellRemoved(currentCell.cellId, currentCell.cellType)
                publishingCellIds.remove(previousCellId)
            }
        }
    }

    /**
     * Adapter, empty view and listeners are updated only while the view is valid; the view model
     * is always updated, so the data stays consistent after the view is destroyed.
     */
    fun removeCell(cellId: Long, cellType: Int) {
        if (isViewValid) {
            adapter.removeCell(cellId, cellType)
            emptyViewController.update(view as? ViewGroup, isListEmpty(), 0, isImmersiveChannel(), isEmptyViewFullScreen())
            listenerManager.onDataChanged()
        }
        feedViewModel.removeCellById(cellId)
    }

    /**
     * 更新数据流中的item，同时更新ViewModel中的数据
     */
    fun updateDockerData(dockerData: IDockerData<*>) {
        // Updates the adapter and empty view only while the view is valid; the view model is
        // updated in every case.
        if (isViewValid) {
            adapter.updateDockerData(dockerData)
            emptyViewController.update(view as? ViewGroup, isListEmpty(), 0, isImmersiveChannel(), isEmptyViewFullScreen())
            listenerManager.onDataChanged()
        }
        feedViewModel.updateDockerData(dockerData)
    }

    fun insertDockerData(position: Int, dockerDataList: List<IDockerData<*>>) {
        // A negative position or an empty list is ignored.
        if (position < 0 || dockerDataList.isEmpty()) {
            return
        }
        if (isViewValid) {
            adapter.insertCells(position, dockerDataList)
            emptyViewController.update(view as? ViewGroup, isListEmpty(), 0, isImmersiveChannel(), isEmptyViewFullScreen())
        }
        feedViewModel.insertDockers(position, dockerDataList)
    }

    /**
     * Showing the feed starts the initial load if needed, starts the duration counter, logs the
     * page show and runs the deferred onInitView(false). Hiding it stops scrolling, logs the
     * counted duration and notifies FeedRepoManager. Listeners are told last in both cases.
     */
    open fun onFeedVisibilityChanged(visible: Boolean) {
        if (isViewValid) {
            feedLogger.onFeedListVisibilityChange(mainRecyclerView, visible)
        }
        if (visible) {
            tryInitialLoad()
            durationCounter.startCount()
            feedLogger.logPageShow()
            if (pendingInitialLoad) {
                pendingInitialLoad = false
                onInitView(false)
            }
        } else {
            if (isViewValid) {
                mainRecyclerView.stopScroll()
            }
            val duration = durationCounter.stopCount()
            feedLogger.logPageDuration(duration)
            FeedRepoManager.onFeedInvisible()
        }
        listenerManager.onVisibilityChanged(visible)
    }

    open fun tryInitialLoad() {
        if (isInitialState) {
            autoRefresh()
        }
    }

    override fun onCellChanged(feedCell: AbsFeedCell, action: Int) {
        val cellId = feedCell.cellId

        if (action == ICellListener.ACTION_CELL_GROMORE_DATA_UPDATE || action == ICellListener.ACTION_CELL_LYNX_DEMOTE_UPDATE) {
            // For a data update matched by local id, the cell is first looked up by localGMId.
            // When that gives -1, and always for a demote update, it is looked up by id and type.
            // A found position gets its view model cell replaced, its docker data copied into the
            // adapter and its row rebound; otherwise CellDeleteHelper is told the cell was not
            // found.
            val deletePositon = if (action == ICellListener.ACTION_CELL_GROMORE_DATA_UPDATE) {
                adapter.findPositionByLocalGmId(feedCell.localGMId)
            } else {
                -1
            }
            val originPosition = if (deletePositon == -1) adapter.findCellPosition(cellId, feedCell.cellType) else deletePositon
            if (originPosition >= 0) {
                feedViewModel.replaceCell(originPosition, feedCell)
                val dockerData = feedViewModel.getDockerData(originPosition)
                if (dockerData != null) {
                    adapter.setDataAt(dockerData, originPosition)
                }
                adapter.notifyItemChanged(originPosition)
            } else {
                CellDeleteHelper.onCellNotFound(getListId(), feedCell)
            }
        }
        // A delete or drop, or a status change on an invalid cell, removes the cell. While inactive
        // the cell is queued and removed on resume.
        if (ICellListener.Companion.hasAnyAction(action, ICellListener.ACTION_CELL_DELETE, ICellListener.ACTION_CELL_DROPPED)
                || ICellListener.Companion.hasAnyAction(action, ICellListener.ACTION_CELL_STATUS) && !FeedCellUtils.isAvailable(feedCell)) {
            if (isActive) {
                removeCell(cellId, feedCell.cellType)
                feedStateController?.onDataChanged()
            } else {
                pendingCellChanges.add(feedCell)
            }

        } else {
            // Other actions are passed to the bound view holder for that cell when the holder
            // itself implements ICellListener.
            if (isViewValid) {
                val position = adapter.findCellPosition(cellId, feedCell.cellType)
                val holder = mainRecyclerView.findViewHolderForAdapterPosition(position)
                if (holder is ICellListener) {
                    (holder as ICellListener).onCellChanged(feedCell, action)
                }
            }
        }
    }

    /**
     * Returns false when the activity does not implement IDetailFragmentController. Only when the
     * activity reports that it showed the detail page is the video manager told.
     */
    override fun showDetailFragment(params: DetailParams): Boolean {
        return activity is IDetailFragmentController && (activity as IDetailFragmentController).showDetailFragment(params).apply {
            if (this) {
                feedVideoManager?.onDetailShow(true, null, null)
            }
        }
    }

    /**
     * Runs only when the detail page closes. It moves the list back to the cell the detail page
     * was opened from, using the current cell id and type stored in FeedListContext.
     */
    override fun onDetailVisibilityChanged(isVisible: Boolean, extra: Bundle?) {
        if (!isViewValid) {
            return
        }

        if (!isVisible) {
            // 详情页关闭后，将列表定位到刚才打开详情的卡片
            val listContext = FeedListContext.get(getListId())
            val position = adapter.findCellPosition(listContext.getCurrentCellId(), listContext.getCurrentCellType())
            val firstVisiblePosition = ViewHelper.findFirstVisibleItemPosition(mainRecyclerView)
            val hasInner = extra?.getBoolean("feed_detail_has_inner") ?: false

            if (position >= 0 && !hasInner) {
                val r = Runnable {
                    feedVideoManager?.onDetailHide()
                }
                // Scrolls only when the list context asks for it, the target is not already the
                // first visible item and that first position is known. onDetailHide is then posted
                // so it runs after the scroll; in every other case it runs at once.
                if (listContext.isScrollNeeded() && position != firstVisiblePosition && firstVisiblePosition >= 0) {
                    val layoutManager = mainRecyclerView.layoutManager
                    if (layoutManager is LinearLayoutManager) {
                        layoutManager.scrollToPositionWithOffset(position, getScrollOffset(position))
                    } else if (layoutManager is StaggeredGridLayoutManager) {
                        layoutManager.scrollToPositionWithOffset(position, getScrollOffset(position))
                    }

                    mainRecyclerView.post(r)
                } else {
                    r.run()
                }
            } else {
                feedVideoManager?.onDetailHide()
            }
        }
    }

    /**
     * Reports at most once per request start, because it clears feedShowTime, and only during the
     * initial state when the recorder returns a time greater than 0.
     */
    private fun monitorFirstScreenTime() {
        if (feedShowTime == 0L) {
            return
        }
        feedShowTime = 0L

        if (isInitialState) {
            val firstScreenTime = FirstScreenTimeRecorder.getFirstScreenTime()
            if (firstScreenTime > 0L) {
                MonitorHelper.monitorDuration("super_first_screen_time", firstScreenTime.toFloat(), null)
            }
        }
    }

    override fun onTopStateChanged(top: Boolean) {
        feedVideoManager?.onTopStateChanged(top)
    }

    /**
     * Posted so the autoplay check runs after any pending layout of the recycler view.
     */
    override fun checkVideoAutoPlay() {
        if (isViewValid) {
            mainRecyclerView.post { feedVideoManager?.getVideoPresenter()?.checkAutoPlay() }
        }
    }

    override fun getLoadMoreStateController(): ILoadMoreStateController? {
        return feedStateController
    }

    /**
     * Load type 3 is the type the loading listener maps to the LoadMore scene.
     */
    override fun loadMore() {
        feedStateController?.load(3, fromUI = false)
    }

    /**
     * Created on first request. The activity's touch dispatch is forwarded to this fragment only
     * after creation succeeds, and onDestroy removes that listener.
     */
    override fun getMultiDiggView(): MultiDiggView? {
        if (multiDiggView == null) {
            multiDiggView = MultiDiggFactory.createMultiDiggView(activity)
            if (multiDiggView != null) {
                (activity as? BaseActivity)?.addDispatchTouchEventListener(this)
            }
        }
        return multiDiggView
    }

    override fun onDispatchTouchEvent(event: MotionEvent?): Boolean {
        // Reports the event as handled only when the multi-digg view exists and consumes it.
        return multiDiggView?.dispatchTouchEvent(event) == true
    }

    /**
     * These checks let outside callers avoid touching lateinit views before onCreateView or after
     * setup failed.
     */
    fun isAdapterInitialized(): Boolean = ::adapter.isInitialized

    fun isRootViewInitialized(): Boolean = ::rootView.isInitialized

    fun isRecyclerViewInitialized(): Boolean = ::mainRecyclerView.isInitialized

    fun setEmptyViewOffset(offset: Int) {
        emptyViewController.setOffset(offset)
    }

    /**
     * Returning false makes refresh ignore every request.
     */
    open fun canRefresh(): Boolean {
        return true
    }

    open fun getLogExtra(): String = ""

    open fun isEmptyViewFullScreen(): Boolean {
        return false
    }

    /**
     * Called with true during onCreateView and with false on the first visibility change after it.
     */
    open fun onInitView(isCreating: Boolean) {
    }

    open fun shouldShowError(request: FeedParam): Boolean {
        return true
    }

    override fun onListCleared(listId: String) {
    }

    /**
     * Offset used when the detail page closes and the list scrolls back to the opened cell;
     * default 0.
     */
    open fun getScrollOffset(position: Int): Int {
        return 0
    }

    open fun getFeedResultListener(): IFeedResultListener? {
        return null
    }

    open fun enablePreload(): Boolean {
        return false
    }

    abstract fun createViewModel(): FeedViewModel

    open fun createItemDecoration(): RecyclerView.ItemDecoration? {
        return null
    }

    /**
     * Declares no members, so it uses only the default implementations of IFeedCallback.
     */
    private class DefaultFeedCallback : IFeedCallback
}
