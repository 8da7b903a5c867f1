/*
 * Runs a vertical feed that snaps one item per page and adapts it to system bar immersion. Every
 * outgoing request carries an is_immersive flag. Status and navigation bar state is cached in
 * immersiveBarInfo by resolveImmersiveBarInfo and replaced by onImmersiveBarChanged, and
 * applyImmersiveBar turns it into stub visibility, stub heights and refresh drag distance.
 * Orientation changes fan out to the registered video listeners. Selecting a page may show a guide
 * that disables pull-to-refresh, and it saves the activity's click-check flag for onPageDeselected
 * to restore, so the two calls are expected in pairs.
 */
package com.evsaria.superb.feedui.view

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.news.common.service.manager.ServiceManager
import com.evsaria.android.business_utils.network.ModelResult
import com.evsaria.android.mi.feed.repo.IFakeCommentService
import com.evsaria.android.mi.feed.repo.bean.cell.AbsFeedCell
import com.evsaria.android.mi.feed.repo.callback.CellCallback
import com.evsaria.android.superb.i_ad.interfaces.AdStateDependency
import com.evsaria.android.uikit.animation.CommonLoadingAnimator
import com.evsaria.android.uikit.base.BaseActivity
import com.evsaria.android.uikit.widget.SnapPageScrollListener
import com.evsaria.android.uikit.widget.refreshlayout.CommonRefreshLayout
import com.evsaria.android.utils.DeviceInfoUtil
import com.evsaria.android.utils.ImmersiveBarHelper
import com.evsaria.android.utils.ImmersiveBarInfo
import com.evsaria.android.utils.OrientationHelper
import com.evsaria.android.utils.setViewHeight
import com.evsaria.android.video.VideoOrientationListener
import com.evsaria.android.video.VideoScreenDependency
import com.evsaria.android.video.dialog.VideoDialogListener
import com.evsaria.android.video.dialog.VideoDialogManager
import com.evsaria.superb.feedui.FeedUIService
import com.evsaria.superb.feedui.R
import com.evsaria.superb.feedui.util.MoneyCardInserter
import com.evsaria.superb.feedui.viewmodel.ImmersiveFeedListViewModel
import com.evsaria.superb.i_feedui.listener.FeedPageStateListener
import com.evsaria.superb.i_feedui_common.model.FeedListResult
import com.evsaria.superb.i_feedui_common.model.FeedListRequest
import com.evsaria.superb.i_feedui_common.interfaces.RequestInterceptor
import com.evsaria.superb.m_feedui_common.viewmodel.FeedViewModel
import com.evsaria.superb.video.listener.VideoFeedListener
import kotlinx.android.synthetic.main.feedui_immersive_feed_fragment.*
import java.util.HashMap
import java.util.HashSet

class ImmersiveFeedListFragment : FeedListFragment(), AdStateDependency, CommonRefreshLayout.RefreshStateListener,
        VideoScreenDependency {

    override fun isImmersiveList(): Boolean = true


    /**
     * Assigned in onViewCreated; reading either lateinit view before then throws
     * UninitializedPropertyAccessException, and applyImmersiveBar reads immersiveBottomStubView.
     */
    lateinit var topMaskView: View
    lateinit var immersiveBottomStubView: View
    /**
     * Created in onCreateView only when an activity is attached, resumed and paused with the
     * fragment, then stopped and released in onDestroyView.
     */
    private var orientationHelper: OrientationHelper? = null
    private var immersiveHelper: MoneyCardInserter? = null
    /**
     * Holds the activity's isEnableClickCheck value as it was before onPageSelected turned it off;
     * null means there is nothing to restore.
     */
    private var savedClickCheck: Boolean? = null
    /**
     * Cache of the last bar state applied. Null means it has not been resolved yet, or no activity
     * was attached when it was.
     */
    var immersiveBarInfo: ImmersiveBarInfo? = null
    var pendingDialog: Dialog? = null
    /**
     * Registered in onViewCreated and unregistered in onDestroy, so the listener outlives the
     * view.
     */
    private val fakeCommentService = ServiceManager.getService(IFakeCommentService::class.java)

    /**
     * Wraps the inherited interceptor so the base behaviour still runs before the immersive flag
     * is added.
     */
    override fun createRequestInterceptor(): RequestInterceptor {
        val originInterceptor = super.createRequestInterceptor()
        return ImmersiveRequestInterceptor(originInterceptor)
    }

    // Marks every feed request of this list as immersive
    class ImmersiveRequestInterceptor(private val delegate: RequestInterceptor) : RequestInterceptor {
        /**
         * The delegate's verdict is discarded and false is always returned. The flag is added only
         * when getParams() returns a HashMap; any other params object is left unchanged.
         */
        override fun interceptRequest(request: FeedListRequest): Boolean {
            delegate.interceptRequest(request)
            (request.getParams() as? HashMap<String, String>)?.put("is_immersive", "true")
            return false
        }
    }

    /**
     * A set, so registering the same listener twice still delivers each orientation change once.
     * It is cleared in onDestroyView.
     */
    private val videoListeners = HashSet<VideoOrientationListener>()
    private val loadingAnimator = CommonLoadingAnimator()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The repeat mode value is passed through as given.
        getFeedRepeatHelper()?.setEnabled(true)
        // Registers this fragment with the docker, so cells can look up isPlayable and retryCount
        // through these two interfaces.
        docker.addDockerDependency(AdStateDependency::class.java, this)
        docker.addDockerDependency(VideoScreenDependency::class.java, this)
        getFeedListHelper()?.init()
        getFeedRepeatHelper()?.setFeedRepeatMode(3)
        // The black navigation bar needs API 21 or higher. Any exception from the window is
        // swallowed, so onCreate always completes.
        try {
            if (Build.VERSION.SDK_INT >= 21) {
                activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                activity?.window?.setNavigationBarColor(Color.BLACK)
            }
        } catch (e: Exception) {
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        activity?.let {
            // Built before super inflates the view. The listener forwards each direction value to
            // every listener currently in videoListeners.
            orientationHelper = OrientationHelper(it).apply {
                setOrientationListener(object : OrientationHelper.OrientationListener {
                    override fun onOrientationChanged(videoDirection: Int) {
                        videoListeners.forEach {
                            it.onOrientationChanged(videoDirection)
                        }
                    }
                })
            }
        }
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    /**
     * Returns the cache when it is set. Otherwise it queries ImmersiveBarHelper and stores the
     * result; with no activity the stored value is null, so the next call queries again.
     */
    private fun resolveImmersiveBarInfo(): ImmersiveBarInfo? {
        if (immersiveBarInfo != null) {
            return immersiveBarInfo
        }
        return activity?.let {
            ImmersiveBarHelper.getImmersiveBarInfo(it)
        }.also {
            immersiveBarInfo = it
        }
    }

    override fun refreshImmersiveBarAsync() {
        // Posted to the RecyclerView so it runs later on the UI thread, and it is skipped if the
        // fragment has been detached by then.
        getRecyclerView()?.post {
            if (!isDetached) {
                immersiveBarInfo = resolveImmersiveBarInfo()
                applyImmersiveBar(immersiveBarInfo)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        orientationHelper?.resume()
    }

    override fun onPause() {
        super.onPause()
        orientationHelper?.pause()
    }

    override fun notifyParentLoadMore() {
        (parentFragment as? FeedPageStateListener)?.onPageHidden()
    }

    override fun notifyParentRefresh() {
        (parentFragment as? FeedPageStateListener)?.onPageShown()
    }

    override fun onDestroy() {
        super.onDestroy()
        fakeCommentService?.unRegisterAllFakeCommentListener(fakeCommentListener)
    }

    /**
     * Shows or stops the loading indicators. While a request is in flight, a visible channel gets
     * the light animation. An invisible channel gets the refresh spinner (refresh=true) or the
     * light animation (refresh=false), but only for refresh requests; a load-more on an invisible
     * channel shows nothing. When nothing is requesting, both indicators stop.
     */
    override fun onFeedRequestStart(request: FeedListRequest, module: String, refresh: Boolean) {
        val isChannelVisible = request.isChannelVisible()
        if (feedViewModel.isRequesting()) {
            if (isChannelVisible) {
                loadingAnimator.onLoadingStart(docker, getLoadingContainer(), CommonLoadingAnimator.AnimType.ANIM_LIGHT)
            } else {
                if (request.isRefresh()) {
                    if (refresh) {
                        getRefreshLayout().setRefreshing(true)
                    } else {
                        loadingAnimator.onLoadingStart(docker, getLoadingContainer(), CommonLoadingAnimator.AnimType.ANIM_LIGHT)
                    }
                }
            }
        } else {
            getRefreshLayout().setRefreshing(false)
            loadingAnimator.onLoadingFinish()
        }
    }

    override fun onFeedResultReceived(result: ModelResult<FeedListResult>?) {
        super.onFeedResultReceived(result)
        loadingAnimator.onLoadingFinish()
        // A null result falls back to the default request, but its isSuccess is not true, so no
        // card is flushed.
        val request = result?.data?.getRequest() ?: FeedListRequest.DEFAULT
        if (result?.isSuccess == true) {
            if (request.isRefresh()) {
                // Pending money cards are flushed only after a successful refresh, never after a
                // load-more.
                immersiveHelper?.flushPendingCard()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The unchecked cast throws if the RecyclerView is null. The snap helper is attached
        // before the page scroll listener.
        VerticalImmersiveSnapHelper().attachToRecyclerView(getRecyclerView() as RecyclerView)
        getRecyclerView()?.addOnScrollListener(snapScrollListener)

        topMaskView = view.findViewById(R.id.feedui_immersive_top_mask)
        immersiveBottomStubView = view.findViewById(R.id.feedui_bottom_stub_view)
        topMaskView.visibility = View.VISIBLE
        getRefreshLayout().addRefreshStateListener(this)
        view.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(v: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                // The first layout, which grows from 0, is ignored. For example, a bottom edge
                // moving from 1920 to 1800 when the navigation bar appears triggers a re-check,
                // while an unchanged bottom does not.
                if (bottom != 0 && oldBottom != 0 && bottom != oldBottom) {
                    onImmersiveBarChanged()
                }
            }
        })
        super.onViewCreated(view, savedInstanceState)
        fakeCommentService.registerAllFakeCommentListener(fakeCommentListener)
        VideoDialogManager.addListener(videoDialogListener)

        // Uses the activity as lifecycle owner when it is one, otherwise this fragment. The
        // observer is unregistered in onDestroyView.
        immersiveHelper = MoneyCardInserter(activity as? LifecycleOwner ?: this, this).apply {
            registerObserver()
        }
    }

    override fun getLayoutId() = R.layout.feedui_immersive_feed_fragment

    override fun createViewModel(): FeedViewModel {
        val dockerDataManager = FeedUIService.inst().getDockerDataManager()
        val dockerManager = FeedUIService.inst().getDockerManager()
        // Scoped to this fragment, so the view model lives as long as the fragment, not the
        // activity.
        return ViewModelProviders.of(this, ImmersiveFeedListViewModel.ViewModelFactory(getListId(), dockerDataManager, dockerManager, getListLayoutStyle())).get(ImmersiveFeedListViewModel::class.java)
    }

    override fun createItemDecoration(): RecyclerView.ItemDecoration? {
        // No decoration; items sit edge to edge as full pages.
        return null
    }

    override fun createLayoutManager(): RecyclerView.LayoutManager {
        return LinearLayoutManager(activity)
    }

    override fun onPageSelected(position: Int) {
        super.onPageSelected(position)
        // The guide is tried only when this fragment and any parent are user-visible, the fragment
        // is resumed, and the feed has items. Refresh is disabled only if the guide actually
        // appears.
        if (userVisibleHint && (parentFragment == null || parentFragment!!.userVisibleHint) && isResumed && getFeedAdapter().getItemCount() > 0) {
            immersive_root_view?.apply {
                if (tryShowGuide()) {
                    setRefreshEnabled(false)
                }
            }
        }
        // Posted to the main looper, so the save and disable happen after the current frame's
        // work. The saved value is later restored by onPageDeselected.
        Handler(Looper.getMainLooper()).post {
            (activity as? BaseActivity)?.run {
                savedClickCheck = isEnableClickCheck
                isEnableClickCheck = false
            }
        }
    }

    override fun onPageDeselected(position: Int) {
        super.onPageDeselected(position)
        immersive_root_view?.hideGuide(true)
        setRefreshEnabled(true)
        // Restores the flag only if onPageSelected saved one, then clears it so a second deselect
        // does nothing.
        savedClickCheck?.let {
            (activity as? BaseActivity)?.run {
                isEnableClickCheck = it
                savedClickCheck = null
            }
        }
    }

    override fun onDestroyView() {
        // Undoes the registrations from onCreateView and onViewCreated. Orientation listeners are
        // dropped so they do not outlive the view.
        super.onDestroyView()
        getRecyclerView()?.removeOnScrollListener(snapScrollListener)
        getRefreshLayout().removeRefreshStateListener(this)
        orientationHelper?.stop()
        orientationHelper?.release()
        immersiveHelper?.unregisterObserver()
        videoListeners.clear()
        VideoDialogManager.removeListener(videoDialogListener)
    }

    /**
     * Queries fresh bar info instead of the cache. It applies it and notifies holders only when it
     * differs from the cached value.
     */
    fun onImmersiveBarChanged() {
        val newImmersiveBar = activity?.let {
            ImmersiveBarHelper.getImmersiveBarInfo(it)
        }

        if (newImmersiveBar != immersiveBarInfo) {
            immersiveBarInfo = newImmersiveBar
            applyImmersiveBar(immersiveBarInfo)

            // 通知视频屏幕状态
            val count = getRecyclerView()?.adapter?.itemCount ?: 0
            for (i in 0..count) {
                // Positions without a bound holder give null and are skipped, so only holders on
                // screen are told about the change.
                val holder = getRecyclerView()?.findViewHolderForAdapterPosition(i) as? VideoFeedListener
                holder?.onImmersiveStateChanged()
            }
        }
    }

    override val isPlayable: Boolean get() {
        // True only when the bottom bar is immersive; unknown bar info counts as not playable.
        return resolveImmersiveBarInfo()?.isBottomBarImmersive() ?: false
    }

    override val retryCount: Int get() {
        // Gives the main bottom bar height in pixels while playable, and 0 otherwise or when no
        // activity is attached.
        return if (isPlayable) {
            this.activity?.resources?.getDimensionPixelSize(R.dimen.main_bottom_bar_height) ?: 0
        } else {
            0
        }
    }

    private fun applyImmersiveBar(immersiveBar: ImmersiveBarInfo?) {
        // Nothing changes when the info is null or the fragment has no context. The header is
        // always hidden.
        if (immersiveBar != null) {
            val context: Context = this.context ?: return

            headerView.visibility = View.GONE
            if (immersiveBar.isStatusBarImmersive()) {
                topStubView.visibility = View.GONE
                // 沉浸态设置默认距离
                getRefreshLayout().setCustomDragDistance(context.resources?.getDimensionPixelSize(R.dimen.feedui_category_tab_height)
                        ?: (DeviceInfoUtil.getStatusBarHeight(context) + 64))
            } else {
                topStubView.visibility = View.VISIBLE
                statusBarStubView.visibility = View.VISIBLE

                // When the status bar is not immersive, the stub takes its height from
                // statusBarHeight and is painted with c14.
                statusBarStubView.setBackgroundColor(statusBarStubView.context.resources.getColor(R.color.c14))

                setViewHeight(statusBarStubView, immersiveBar.statusBarHeight)
                // 沉浸态设置默认距离
                getRefreshLayout().setCustomDragDistance(context.resources?.getDimensionPixelSize(R.dimen.feedui_category_tab_height)
                        ?: 64)
            }
            if (immersiveBar.isBottomBarImmersive()) {
                // An immersive bottom bar hides the bottom stub; otherwise the stub reserves
                // navigationBarHeight.
                immersiveBottomStubView.visibility = View.GONE
            } else {
                immersiveBottomStubView.visibility = View.VISIBLE
                setViewHeight(immersiveBottomStubView, immersiveBar.navigationBarHeight)
            }

        }
    }

    fun getFirstVisibleItemPosition(): Int {
        // Returns -1 when the view is not ready, the layout manager is not linear, or no item is
        // fully visible.
        if (!isViewReady()) return -1
        return (getRecyclerView()?.layoutManager as? LinearLayoutManager)?.findFirstCompletelyVisibleItemPosition() ?: -1
    }

    fun getFeedItemCount(): Int {
        return getFeedAdapter().itemCount
    }

    /**
     * Preloading is turned off for this list.
     */
    override fun isSupportPreload(): Boolean {
        return false
    }

    override fun isImmersiveChannel() = true

    override fun isSupportDetailInner() = false

    // 暂不支持
    override fun isSupportVideoPreload(): Boolean {
        return false
    }

    private val fakeCommentListener = object : CellCallback {
        override fun onCell(fakeComment: AbsFeedCell) {
        }
    }

    private val videoDialogListener = object : VideoDialogListener {
        // A video dialog dismissal also closes any dialog held in pendingDialog and drops the
        // reference.
        override fun onDismissDialog() {
            pendingDialog?.dismiss()
            pendingDialog = null
        }

        override fun onShowDialog() {
        }
    }

    private val snapScrollListener = object : SnapPageScrollListener() {
        override fun onPageScrollStateChanged(state: Int) {
            super.onPageScrollStateChanged(state)
            // Same guide conditions as onPageSelected, but checked when the scroll state becomes
            // idle and without the resumed check.
            if (state == RecyclerView.SCROLL_STATE_IDLE && userVisibleHint && (parentFragment == null || parentFragment!!.userVisibleHint) && getFeedAdapter().getItemCount() > 0) {
                immersive_root_view?.apply {
                    if (tryShowGuide()) {
                        setRefreshEnabled(false)
                    }
                }
            }
        }

        // Fires once the page is fully settled, at offset 0 on a page other than the first; it
        // hides the guide and re-enables refresh.
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            super.onPageScrolled(position, positionOffset, positionOffsetPixels)
            if (position != 0 && positionOffsetPixels == 0 && positionOffset == 0f) {
                immersive_root_view?.hideGuide()
                setRefreshEnabled(true)
            }
        }
    }
}
