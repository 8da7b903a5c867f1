/*
 * Shows recommended videos in a vertical pager, attaching seek bar, pre-render, slide reporting
 * and auto-play helpers as both pager page listeners and player status listeners. Lifecycle
 * callbacks drive stay-time and view-count reports, pendant pause and resume, and live status
 * detection over a window around the selected item. Host callbacks edit the list in place, adding
 * a copy of the first item, retagging the current one or removing it. Scroll-to-profile permission
 * is held back while a refresh runs and sent to the listener once it ends. fragmentTag is the
 * shared key for the session id, the playback dispatcher and the ad slot.
 */
package com.bytedance.awemeopen.apps.framework.feed.layout

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.lifecycle.Observer
import com.bytedance.awemeopen.apps.framework.AosExtConfig
import com.bytedance.awemeopen.apps.framework.R
import com.bytedance.awemeopen.apps.framework.base.view.toast.AosToast
import com.bytedance.awemeopen.apps.framework.card.CardState
import com.bytedance.awemeopen.apps.framework.comment.write.viewmodel.CommentInputContentViewModel
import com.bytedance.awemeopen.apps.framework.feed.AosEventReporter
import com.bytedance.awemeopen.apps.framework.feed.layout.layout.AosFeedPagerListLayout
import com.bytedance.awemeopen.apps.framework.feed.model.FeedItemState
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.AosRecomendFeedViewModel
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.helper.AutoPlayEvents
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.helper.FeedHolderFactory
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.helper.FeedHolderFactory2
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.helper.FeedLeaveTimer
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.helper.HomepageHotReporter
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.helper.PageStayReporter
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.helper.SlideEventReportHelper
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.model.AosPageOwner
import com.bytedance.awemeopen.apps.framework.feed.ui.FeedBarState
import com.bytedance.awemeopen.apps.framework.feed.ui.FeedOffsetHelper
import com.bytedance.awemeopen.apps.framework.feed.ui.pendant.PendantController
import com.bytedance.awemeopen.apps.framework.feed.ui.seekbar.FeedSeekBarHelper
import com.bytedance.awemeopen.apps.framework.framework.datawithstate.ListState
import com.bytedance.awemeopen.apps.framework.framework.viewpager.ItemHolder
import com.bytedance.awemeopen.apps.framework.player.AutoPlayHelper
import com.bytedance.awemeopen.apps.framework.player.FeedPlaybackDispatcher
import com.bytedance.awemeopen.apps.framework.player.VideoPreRenderHelper
import com.bytedance.awemeopen.bizmodels.ad.CsjAdScene
import com.bytedance.awemeopen.bizmodels.feed.feedenum.AosFeedPullType
import com.bytedance.awemeopen.bizmodels.live.LiveImpression
import com.bytedance.awemeopen.common.account.AccountService2
import com.bytedance.awemeopen.common.ad.AdService2
import com.bytedance.awemeopen.common.core.analytics.AnalyticsService
import com.bytedance.awemeopen.common.feed.action.FeedActionHandler
import com.bytedance.awemeopen.common.core.preload.request.PreloadRequestListener
import com.bytedance.awemeopen.common.settings.SettingsProvider
import com.bytedance.awemeopen.core.ServiceLocator
import com.bytedance.awemeopen.core.live.LiveDetector
import com.bytedance.awemeopen.export.api.duplicate.PlayerControl
import com.bytedance.awemeopen.infra.base.live.LivePreviewManager
import com.bytedance.awemeopen.infra.base.log.AoLog
import java.lang.ref.WeakReference
import kotlin.math.max
import kotlin.math.min

class AosRecommendFeedLayout(context: Context) : AosFeedPagerListLayout<AosRecomendFeedViewModel>(context) {

    companion object {
        /**
         * Used for log lines and as the prefix of fragmentTag, so every log and key from this
         * layout starts with the same text.
         */
        private const val TAG = "AosRecommendFeedFragment"
    }

    /**
     * Fed in three places: onPageShow in onStart, onItemShown for every bound item, and
     * onPageDisappear in onDestroy.
     */
    private var exitReporter: PageStayReporter = PageStayReporter()
    /**
     * Created on first use rather than at construction, holding the context only weakly. It is
     * bound to the player in initListeners and unbound in onDestroy.
     */
    private val feedSeekBarHelper: FeedSeekBarHelper by lazy {
        FeedSeekBarHelper(
            WeakReference(context),
            vm.playerHelper
        )
    }
    /**
     * Shares the view model's player. It is both a status listener and a page change listener, and
     * onResume and onPause tell it whether the page is visible.
     */
    private val videoPreRenderHelper: VideoPreRenderHelper by lazy {
        VideoPreRenderHelper(
            vm.playerHelper.player
        )
    }
    private val videoSlideEventReportHelper: SlideEventReportHelper by lazy {
        SlideEventReportHelper(vm)
    }
    private val contentShowReportHelper: HomepageHotReporter by lazy {
        HomepageHotReporter()
    }
    /**
     * Public so callers can reach it. The view model gets the same instance, and releaseResources
     * removes the position observer through that reference.
     */
    val autoPlayHelper: AutoPlayHelper by lazy {
        AutoPlayHelper(vm, AosExtConfig.autoPlayConfig())
    }

    /**
     * Read once when the layout is constructed, so later config changes do not affect
     * onLoadMoreDataUpdated.
     */
    private val autoScrollNext = AosExtConfig.autoPlayConfig().isFollowFeedEnabled()

    /**
     * One instance is handed to every holder. Margins stay null when playerConfig is null, and
     * expanded and visible are always opposite values taken from isLightEnabled.
     */
    private val feedPageConfig: FeedBarState by lazy {
        FeedBarState().apply {
            val cfg = AosExtConfig.playerConfig
            this.marginTop = cfg?.getFirstValue()
            this.marginBottom = cfg?.getSecondValue()
            this.expanded = !AosExtConfig.isLightEnabled
            this.visible = AosExtConfig.isLightEnabled
        }
    }

    private var multiTab = false
    /**
     * Made unique per instance from the creation time and hash code, for example
     * "AosRecommendFeedFragment_<millis>_<hash>".
     */
    private val fragmentTag = "${TAG}_${System.currentTimeMillis()}_${hashCode()}"
    private var pendantHelper: PendantController? = null
    private var debug = false

    /**
     * Builds the list of items to check for live status from a window around the selected
     * position: two items before it and four after it, clamped to the list.
     */
    private val liveStatusDetectScheduler: LiveDetector by lazy {
        object : LiveDetector() {
            override fun getDetectItems(): List<LiveImpression> {
                val listState = vm.dataListLiveData.value
                listState?.data?.let { feedList ->
                    val centerIndex = vm.selectedPosition()
                    // Example: selected 5 in a list of 8 gives lowerBound 3 and upperBound min(9,
                    // 7) = 7, so items 3 to 7; selected 0 gives 0 to 4.
                    val lowerBound = max(centerIndex - 2, 0) // inclusive
                    // With an empty list upperBound is -1, so the range 0..-1 is empty and slice
                    // returns no items.
                    val upperBound = min(centerIndex + 4, feedList.size - 1) // inclusive
                    AoLog.debug(
                        TAG,
                        "detectLiveStatus, lowerBound: $lowerBound, upperBound: $upperBound"
                    )
                    return feedList.slice(lowerBound..upperBound).mapNotNull {
                        val authorId = it.aweme.author.openId
                        val imprId = it.aweme.impressionInfo?.imprId
                        val hideLocation = it.aweme.author?.hasRoom()
                        // Items without an author open id, an impression id or a room flag are
                        // dropped, so the result can be shorter than the window.
                        if (authorId.isNullOrEmpty() || imprId == null || hideLocation == null) {
                            null
                        } else {
                            LiveImpression(authorId, imprId, hideLocation)
                        }
                    }
                }
                // Reached only when there is no list state or no data.
                return emptyList()
            }
        }
    }

    override fun getViewModelClass(): Class<AosRecomendFeedViewModel> =
        AosRecomendFeedViewModel::class.java

    /** 界面初始化阶段 **/

    override fun onLayoutReady() {
        super.onLayoutReady()
        // Every request made by this view model is tagged with this instance's unique tag.
        vm.requestSessionId = fragmentTag
    }

    override fun initViews() {
        super.initViews()
        // Posting defers attachment until the root view's queued work runs. The context check
        // skips it when the layout has no context by then.
        layoutRootView.post {
            context ?: return@post
            feedSeekBarHelper.attachTo(
                layoutRootView as ViewGroup,
                FeedOffsetHelper.resolveOffset(
                    context as Activity,
                    vm.getPageConfig2().fullScreen,
                    vm.getPageConfig2().bottomMarginPxIfNotFullScreen
                )
            )
        }
        val settingsProvider = ServiceLocator.getService(SettingsProvider::class.java)
        // A pendant exists only when settings supply a view creator. The lambda reads aweme each
        // time, so the pendant always sees the current item.
        settingsProvider.getViewCreator()?.let { settings ->
            pendantHelper = PendantController(settings, this, this) {
                aweme
            }
            pendantHelper!!.attachPendant()
            vm.playerHelper.addStatusListener(pendantHelper!!)
        }
        // These registrations are undone in onDestroy; the dispatcher entry is keyed by
        // fragmentTag so several pages can coexist.
        vm.playerHelper.addStatusListener(FeedPlaybackDispatcher)
        vm.playerHelper.addStatusListener(videoPreRenderHelper)
        FeedPlaybackDispatcher.putPlayerController(fragmentTag, vm.playerHelper)

        addHostListener()
    }

    /** 数据观察器绑定 **/

    override fun initListeners() {
        super.initListeners()

        // Restarted each time listeners are set up, so leave-time counting starts fresh for this
        // layout.
        FeedLeaveTimer.reset()
        ServiceLocator.getService(AnalyticsService::class.java).prepare()

        feedSeekBarHelper.bindPlayer()
        // Auto-play is stopped while the user drags the seek bar and reopened on release, so it
        // cannot move the pager mid-drag.
        feedSeekBarHelper.setDragCallback(object : FeedSeekBarHelper.DragCallback {
            override fun onDragStart() {
                AutoPlayEvents.stopAutoPlay()
            }

            override fun onDragEnd() {
                AutoPlayEvents.reopenAutoPlay()
            }
        })
        // Adding these four helpers here and removing the same four in releaseResources must stay
        // paired, or the helpers keep receiving page events.
        viewPager.addOnPageChangeListener(feedSeekBarHelper)
        viewPager.addOnPageChangeListener(videoPreRenderHelper)
        viewPager.addOnPageChangeListener(videoSlideEventReportHelper)
        viewPager.addOnPageChangeListener(autoPlayHelper)

        vm.setSeekBarHelper(feedSeekBarHelper)
        // The follow tab needs both the global follow-feed switch and a page config that does not
        // mark the follow channel useless.
        vm.followTabEnabled = AosExtConfig
            .followFeedConfig().isEnableFollowFeed && !vm.getPageConfig2().uselessFollowChannel
        ServiceLocator.getService(AccountService2::class.java)
            .setRefreshListener(userChangeListener)

        recommendFeedListener?.onAttach()

        // The observer is tied to this layout's lifecycle. The helper is also stored in the view
        // model so releaseResources can find the same instance.
        autoPlayHelper.positionLiveData.observe(this, selectedIndexObserver)
        vm.setAutoPlayHelper(autoPlayHelper)
        // The back container is hidden while the feed is empty and shown otherwise; a missing view
        // is ignored.
        vm.emptyLiveData.observe(this) {
            rootView.findViewById<RelativeLayout>(R.id.feed_back_container)?.visibility =
                if (it) GONE else VISIBLE
        }
    }

    override fun releaseResources() {
        super.releaseResources()
        viewPager.removeOnPageChangeListener(feedSeekBarHelper)
        viewPager.removeOnPageChangeListener(videoPreRenderHelper)
        viewPager.removeOnPageChangeListener(videoSlideEventReportHelper)
        viewPager.removeOnPageChangeListener(autoPlayHelper)
        // Goes through the view model's reference, which is the instance given in initListeners.
        vm.getAutoPlayHelper()?.positionLiveData?.removeObserver(selectedIndexObserver)
        ServiceLocator.getService(AccountService2::class.java)
            .removeRefreshListener(userChangeListener)
        recommendFeedListener?.onDetach()
    }

    /**
     * Whenever auto-play picks a position, the pager animates to it.
     */
    private var selectedIndexObserver = Observer<Int> { position ->
        viewPager.setCurrentItem(position, true)
    }

    /**
     * On an account refresh, both string arguments are ignored. Items after the current one are
     * dropped and the pages reloaded.
     */
    private val userChangeListener = { _: String, _: String ->
        vm.discardAfterCurrent()
        refreshPages()
    }

    override fun onStart() {
        super.onStart()
        exitReporter.onPageShow()
        // Re-applies the selected position so the view model's current index matches the pager
        // after the page returns.
        vm.updateCurrentIndex(vm.selectedPosition())
    }

    /** 主要生命周期方法 **/

    override fun onResume() {
        super.onResume()
        pendantHelper?.resume()
        FeedLeaveTimer.startTiming()
        videoPreRenderHelper.onPageVisible()
        // Also restarted on every bindItem, so the window follows the visible item.
        liveStatusDetectScheduler.startDetect(true)
        contentShowReportHelper.reportHomepageHotOnce()
        // Visibility changes only when this layout is the current page, so a hidden tab does not
        // claim to be visible.
        if (this.isCurrentPage()) {
            vm.setPageVisible(true)
        }
    }

    override fun onPause() {
        super.onPause()
        pendantHelper?.pause()
        videoPreRenderHelper.onPageInvisible()
        if (this.isCurrentPage()) {
            vm.setPageVisible(false)
        }
    }

    override fun onStop() {
        super.onStop()
        // The duration and view-count report is sent on stop only when analytics is enabled.
        if (ServiceLocator.getService(AnalyticsService::class.java).isEnabled()) {
            this.initStatusView()
        }
    }

    /**
     * Counts revisited items in the list, plus one when the current aweme can be followed, then
     * reports only the growth since the last report. Example: 3 revisited and canFollow true give
     * vvNum 4; with a stored count of 1, vv_num is 3 and the stored count becomes 4.
     */
    private fun initStatusView() {
        val params = mutableMapOf<String, Any>()
        params["enter_from"] = vm.getEnterSource().orEmpty()

        var vvNum = 0
        val listState = vm.dataListLiveData.value
        listState?.data?.let {
            for (feed in it) {
                if (feed.isRevisited) {
                    vvNum++
                }
            }
            vvNum = if (ServiceLocator.getService(FeedActionHandler::class.java)
                    .canFollow(aweme)
            ) vvNum + 1 else vvNum
        }
        val counter = vvNum - FeedLeaveTimer.count
        params["vv_num"] = counter
        FeedLeaveTimer.count = vvNum
        FeedLeaveTimer.reportDuration(params)
    }

    override fun onDestroy() {
        super.onDestroy()
        pendantHelper?.let {
            vm.playerHelper.removeStatusListener(it)
            it.detach()
        }
        vm.playerHelper.removeStatusListener(FeedPlaybackDispatcher)
        FeedPlaybackDispatcher.removePage(fragmentTag)
        feedSeekBarHelper.unbindPlayer()
        videoPreRenderHelper.also {
            vm.playerHelper.removeStatusListener(it)
            it.clearQueue()
        }
        // Counts live items among indices 0 up to and including the follow-feed count. A count of
        // 3 checks indices 0 to 3, four items.
        var liveCount = 0
        val listState = vm.dataListLiveData.value
        listState?.data?.let {
            for (i in it.indices) {
                if (i > AosExtConfig.autoPlayConfig().getFollowFeedCount()) {
                    break
                }
                if (it[i].aweme.isLive()) {
                    liveCount++
                }
            }
        }

        // enterHostGid is passed only when the current item is the one the page was entered with,
        // otherwise an empty string.
        exitReporter.onPageDisappear(
            context,
            vm.getEnterSource().orEmpty(),
            if (vm.getPageConfig2().enterAid == aweme?.aid) vm.getPageConfig2().enterHostGid else "",
            aweme,
            liveCount
        )

        // Detection is stopped and the view model released last, after every listener has been
        // detached from its player helper.
        liveStatusDetectScheduler.stopDetect()
        vm.release()
    }


    /** Feed事件入口 **/

    override fun onLoadMoreSuccess(updateCount: Int) {
        super.onLoadMoreSuccess(updateCount)
        // A pull-to-refresh resets the page counter to 0; every other pull type increments it.
        val isForward = vm.pullType != AosFeedPullType.PULL_TO_REFRESH.pullType
        if (isForward) {
            vm.loadMorePage++
        } else {
            vm.loadMorePage = 0
        }
        vm.isLoading = false
        val selectedIndex = vm.selectedIndexLiveData.value ?: 0
        // Direction comes from comparing the update count with the selected index. Selected 4 with
        // updateCount 6 reports "up"; updateCount 3 reports "down".
        val forward = updateCount > selectedIndex
        // getOrNull keeps an out-of-range update count from throwing; the live flag then falls
        // back to false.
        val aweme = vm.dataListLiveData.value?.data?.getOrNull(updateCount)?.aweme
        AosEventReporter.reportSlideMode(
            vm.getEnterSource(),
            vm.getPageConfig2(),
            vm.dataListLiveData.value?.data?.getOrNull(updateCount),
            autoPlayHelper.autoTriggerType,
            vm.loadMorePage,
            aweme?.isLive() ?: false,
            if (forward) "up" else "down"
        )
    }

    fun setDebug(debug: Boolean) {
        this.debug = debug
    }

    fun setMultiTab(multiTab: Boolean) {
        this.multiTab = multiTab
    }

    /**
     * Runs per bound item: the seek bar, pendant, exit reporter and dispatcher all switch to this
     * aweme. Teenager mode turns off scrolling to the profile, and any pending comment input
     * events are cleared.
     */
    override fun bindItem(position: Int, state: FeedItemState) {
        feedSeekBarHelper.bindVideo(state.aweme)
        pendantHelper?.dispatchEvent(state.aweme.aid)
        exitReporter.onItemShown(state.aweme)
        FeedPlaybackDispatcher.putAweme(fragmentTag, state.aweme)
        liveStatusDetectScheduler.startDetect(true)

        if (vm.getPageConfig2().isTeenagerModel) {
            setCanScroll2Profile(false)
        }
        if (AosExtConfig.commentConfig().isEnableWriteComment) {
            CommentInputContentViewModel.get(this).clearEvents()
        }
    }

    /**
     * The slide counts as upward when the new index is greater than the previous one; the aid
     * falls back to an empty string when there is no item at that index.
     */
    override fun switchToItem(position: Int, model: FeedItemState) {
        super.switchToItem(position, model)

        val currentIndex = vm.selectedPosition()
        val previousIndex = vm.previousIndex
        getFeedPageListener()?.onEvent(
            isUpSlide = currentIndex > previousIndex,
            sliderAid = vm.dataListLiveData.value?.data?.getOrNull(currentIndex)?.aweme?.aid ?: ""
        )
    }

    /**
     * The template type from the first factory wins; the second factory decides only when it
     * returns null.
     */
    override fun getItemType(position: Int, state: FeedItemState): Int {
        return FeedHolderFactory.resolveTemplateType(state.aweme)
            ?: FeedHolderFactory2.getItemType(state.aweme)
    }

    /**
     * Returns no ids when live preview is enabled and the single id 2 otherwise.
     */
    override fun getViewTypeIds(): List<Int> {
        return if (LivePreviewManager.isLiveEnabled) {
            mutableListOf()
        } else {
            mutableListOf(2)
        }
    }

    /**
     * Tries the first factory and falls back to the second when it returns null. Both get the same
     * arguments, except the last one, fragmentTag or debug; each call builds its own AosPageOwner.
     * extras carries the comment bottom margin.
     */
    override fun createHolder(parent: ViewGroup, viewType: Int): ItemHolder<FeedItemState> {
        val extras = mutableMapOf<String, Any>("comment_bottom_margin" to vm.getPageConfig2().commentBottomMargin)

        return FeedHolderFactory.createHolder(
            parent,
            viewType,
            vm,
            context as Activity,
            AosPageOwner(
                context as Activity,
                layoutRootView,
                parent,
                this,
                this,
                multiTab,
                extras
            ),
            feedSeekBarHelper,
            videoPreRenderHelper,
            feedPageConfig,
            fragmentTag
        ) ?: FeedHolderFactory2.createViewHolder(
            parent,
            viewType,
            vm,
            context as Activity,
            AosPageOwner(
                context as Activity,
                layoutRootView,
                parent,
                this,
                this,
                multiTab,
                extras
            ),
            feedSeekBarHelper,
            videoPreRenderHelper,
            feedPageConfig,
            debug
        )
    }

    private fun addHostListener() {
        // Inserts a copy of the first item, marked top and tagged with the request id, right after
        // the selected position. Selected 2 puts it at 3. The whole adapter is notified, then the
        // pager animates to it; an empty or missing list is left unchanged.
        ServiceLocator.getService(PreloadRequestListener::class.java).setOnInsertHost {
            // 复制首条内容并插入到当前位置之后
            val list = vm.dataListLiveData.value?.data
            if (!list.isNullOrEmpty()) {
                val ca = list[0].aweme.duplicate()
                ca.setTop(true)
                ca.setRequestId(it)
                val index = vm.selectedPosition() + 1
                list.add(index, FeedItemState(ca))
                viewPager.adapter?.notifyDataSetChanged()
                viewPager.setCurrentItem(index, true)
            }
        }
        // Only the currently selected item gets the new request id.
        ServiceLocator.getService(PreloadRequestListener::class.java).setOnUpdateHost { requestId ->
            val list = vm.dataListLiveData.value?.data
            if (!list.isNullOrEmpty()) {
                list[vm.selectedPosition()].aweme.setRequestId(requestId)
            }
        }
        // Removes the selected item and stays at the same index, which now holds the item that
        // followed it.
        ServiceLocator.getService(PreloadRequestListener::class.java).setOnRemoveHost {
            val list = vm.dataListLiveData.value?.data
            if (!list.isNullOrEmpty()) {
                val index = vm.selectedPosition()
                list.removeAt(index)
                viewPager.adapter?.notifyDataSetChanged()
                viewPager.setCurrentItem(index, true)
            }
        }

        // Host enter and exit are only forwarded to the listener, if one is set.
        ServiceLocator.getService(PreloadRequestListener::class.java).setOnHostEnter {
            recommendFeedListener?.onHostEnter()
        }
        ServiceLocator.getService(PreloadRequestListener::class.java).setOnHostExit {
            recommendFeedListener?.onHostExit()
        }
        // Preload events are passed straight through to the shared reporter.
        ServiceLocator.getService(PreloadRequestListener::class.java)
            .setEventReporter { event, params ->
                AosEventReporter.reportEventWithParams(event, params)
            }
    }

    /**
     * Told about attach and detach, host enter and exit, refresh results and scroll-to-profile
     * permission.
     */
    private var recommendFeedListener: RecommendFeedListener? = null

    fun getRecommendFeedListener(): RecommendFeedListener? {
        return recommendFeedListener
    }

    fun setRecommendFeedListener(listener: RecommendFeedListener?) {
        this.recommendFeedListener = listener
    }

    /**
     * dataLoading is true from onRefreshStarted until the list is refreshed or the refresh
     * finishes. While it is true, canScroll2Profile buffers the permission instead of sending it.
     */
    private var dataLoading = false
    private var canScroll2Profile = true

    override fun onRefreshStarted() {
        super.onRefreshStarted()
        dataLoading = true
        // Seeds the buffer with the listener's current permission, or true when no listener is
        // set.
        canScroll2Profile = recommendFeedListener?.canScrollToProfile() ?: true
    }

    override fun onListRefreshedWithFlags(
        newList: List<FeedItemState>,
        pageRestored: Boolean,
        autoFixedOrBackFromProfile: Boolean
    ) {
        super.onListRefreshedWithFlags(newList, pageRestored, autoFixedOrBackFromProfile)
        dataLoading = false
        // Sends the buffered permission once the new list is in place.
        recommendFeedListener?.onListRefreshed(canScroll2Profile)
    }

    /**
     * Looks for the entry item only when an entry aid or host gid is set and a host video sequence
     * or aid list is also set. It returns the first item whose aid matches either value; otherwise
     * the base class decides.
     */
    override fun findRestorePosition(newList: List<FeedItemState>): Int {
        if (vm.getPageConfig2().enterAid.isNullOrEmpty() && vm.getPageConfig2().enterHostGid.isNullOrEmpty()) {
            return super.findRestorePosition(newList)
        }
        if (vm.getPageConfig2().enterHostVideoSequence.isNullOrEmpty() && vm.getPageConfig2().enterAids.isNullOrEmpty()) {
            return super.findRestorePosition(newList)
        }
        for ((index, value) in newList.withIndex()) {
            if (value.aweme.aid == vm.getPageConfig2().enterAid || value.aweme.aid == vm.getPageConfig2().enterHostGid) {
                return index
            }
        }
        return super.findRestorePosition(newList)
    }

    override fun onRefreshFinished(isSuccess: Boolean) {
        super.onRefreshFinished(isSuccess)
        dataLoading = false
        // Teenager mode always reports false, whatever was buffered.
        val finalState = if (vm.getPageConfig2().isTeenagerModel) false else canScroll2Profile
        recommendFeedListener?.onRefreshFinished(finalState)
    }

    /**
     * Teenager mode forces false. During a load the value is only buffered and is delivered by the
     * refresh callbacks; otherwise the listener gets it at once.
     */
    fun setCanScroll2Profile(scrollable: Boolean) {
        val finalState = if (vm.getPageConfig2().isTeenagerModel) false else scrollable
        if (dataLoading) {
            canScroll2Profile = finalState
        } else {
            recommendFeedListener?.setCanScrollToProfile(finalState)
        }
    }

    override fun onLaunchConfigSuccess() {
        super.onLaunchConfigSuccess()
        // The ad gets this layout's tag and the root view's current size, so a layout that is not
        // yet measured passes zero.
        ServiceLocator.getService(AdService2::class.java).showAd(
            context,
            fragmentTag,
            CsjAdScene.FIT_CONTAINER_FEED,
            layoutRootView.width,
            layoutRootView.height
        )
    }

    override fun onLoadForwardStarted(pullUp: Boolean) {
        super.onLoadForwardStarted(pullUp)
        // When this is the current page, page visibility follows pullUp.
        if (this.isCurrentPage()) {
            vm.pageVisibleLiveData.value = pullUp
        }
        // A pull up sends the status report; any other forward load restarts the leave timer and
        // checks whether card state asks for a reload.
        if (pullUp) {
            this.initStatusView()
        } else {
            FeedLeaveTimer.startTiming()
            this.observeListState()
        }
    }

    /**
     * Runs only while card state is enabled. It copies the cached texts and resets card state so
     * they are used once. It then reloads only when an entry aid exists: states that are still
     * loading return, an initial failure resets, and any other state, a null one included, starts
     * a refresh.
     */
    fun observeListState() {
        if (!CardState.enabled) {
            return
        }
        vm.cachedText = CardState.cachedText
        vm.getPageConfig2().previousPage = CardState.cachedSubText
        CardState.reset()

        val needLoad = vm.getEnterAid2()?.isNotEmpty() ?: false
        if (!needLoad) {
            return
        }
        when (vm.dataListLiveData.value?.state) {
            ListState.State.NEW,
            ListState.State.REQUEST_LAUNCH_CONFIG,
            ListState.State.REQUEST_LAUNCH_CONFIG_SUCCESS,
            ListState.State.REQUEST_LAUNCH_CONFIG_FAIL,
            ListState.State.INITIAL_LOAD,
            ListState.State.START_REFRESH,
            ListState.State.START_LOAD_MORE,
            ListState.State.START_LOAD_FORWARD -> return

            ListState.State.INITIAL_FAIL -> vm.resetState()
            else -> vm.startRefresh()
        }
    }

    override fun onLoadMoreDataUpdated(
        updateCount: List<FeedItemState>,
        pageRestored: Boolean,
        pullFromProfile: Boolean
    ) {
        super.onLoadMoreDataUpdated(updateCount, pageRestored, pullFromProfile)
        // With follow-feed auto-play on, data pulled from the profile moves the pager one item
        // forward, but only when that next item exists.
        if (autoScrollNext) {
            if (pullFromProfile) {
                val shouldForward =
                    vm.selectedPosition() + 1
                val aweme = vm.dataListLiveData.value?.data?.getOrNull(shouldForward)
                if (aweme != null) {
                    viewPager.setCurrentItem(shouldForward, true)
                }
            }
        }
    }

    override fun isRefreshEnabled(): Boolean {
        return vm.getPageConfig2().needRefresh
    }

    override fun isLoadMoreEnabled(): Boolean {
        return vm.getPageConfig2().needLoadMore
    }

    /**
     * Always consumes the back press. During a load nothing else happens; otherwise the next item
     * is flagged, the pager moves to it, a tip is shown and the scene id is reset.
     */
    fun handleBackPressed(): Boolean {
        if (shouldInterceptBack()) return true
        val currentPosition = vm.selectedPosition()
        val shouldForward =
            currentPosition + 1
        val aweme = vm.dataListLiveData.value?.data?.getOrNull(shouldForward)
        aweme?.isFlagFour = true
        viewPager.setCurrentItem(shouldForward, true)
        AosToast.makeText(context, R.string.back_pressed_continuous_tip, Toast.LENGTH_SHORT).show()
        setReEnterFrom()
        return true
    }

    /**
     * While the list is being reloaded the back press is taken without moving the pager: the item
     * after the current one may be about to change.
     */
    private fun shouldInterceptBack(): Boolean = dataLoading

    /**
     * The swipe listener comes from the feed page listener's event sender, or null when there is
     * no page listener.
     */
    override fun getSwipeChangeListener(): PlayerControl? {
        return getFeedPageListener()?.getEventSender()
    }

    private fun setReEnterFrom() {
        ServiceLocator.getService(AnalyticsService::class.java)
            .setSceneId(getCurrentEnterFrom())
    }

    /**
     * Always the same scene id, used by setReEnterFrom after a back press.
     */
    private fun getCurrentEnterFrom(): String {
        return "homepage_hot"
    }

    /**
     * Always true for this layout.
     */
    fun isRecommendPage(): Boolean {
        return true
    }
}
